/*
 * Opens the store page named by the sublink string resource, choosing an app-store URI and a web
 * fallback for the build's store: an app-id link for Amazon builds, a URL from AppUtils for a
 * custom market, and Google Play otherwise.
 */
package com.mivorio.dev649829.app733119;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market209890 {
	public void runIntent(Context context)
	{
		Resources resources = context.getApplicationContext().getResources();
		String sublink = resources.getString(R.string.Market209890_sublink);

		if (AppUtils.isAmazonBuild()) {
			String appID = AppUtils.getAppId(sublink);
            // An empty app id means no link can be built, so a short toast is shown instead.
            if (appID.length() > 0)
            {
            	AppUtils.openMarketLink(context, "amzn://apps/" + appID, "http://www.amazon.com/gp/mas/dl/" + appID);
            }
            else
            {
            	Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
		}
		else if (AppUtils.hasCustomMarket())
		{
			String url = AppUtils.getMarketUrl(context, sublink);
			// A null or empty custom URL does nothing; the same URL serves as both the app link
			// and the fallback.
			if (url != null && !url.equals(""))
			{
            	AppUtils.openMarketLink(context, url, url);
			}
		}
		else
		{
			String marketUrl = "market://" + sublink;

			if (sublink.startsWith("details?") || sublink.startsWith("developer?"))
			{
				sublink = "http://play.google.com/store/apps/" + sublink;
			}
			else if (sublink.startsWith("dev?"))
			{
				sublink = "https://play.google.com/store/apps/" + sublink;
			}
			else
			{
				sublink = "http://play.google.com/store/" + sublink;
			}
			
			AppUtils.openMarketLink(context, marketUrl, sublink);
		}
	}
}
