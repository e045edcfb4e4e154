package com.mivorio.dev649829.app733119;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: content through the setContentView() hook, the action bar with the
 * Up arrow where the parent is reachable, the detail style, the page view on start and an options
 * menu entry for each class of getParentClassNamesArray().
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Group of the options menu entries made from getParentClassNamesArray(); an entry's id is its
     * index in that array.
     */
    private static final int PARENT_CLASSES_GROUP = 1000;

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    /**
     * Sets the screen's layout; called from onCreate before the subclasses look up their views.
     */
    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the start screen ends the analytics session.
        if (isFinishing() && !isDetailActivity()) {
            Analytics.endSession();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classNames = getParentClassNamesArray();
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        for (int i = 0; i < classNames.length; i++) {
            if (!classNames[i].equals(getClass().getName())) {
                menu.add(PARENT_CLASSES_GROUP, i, Menu.NONE, titles[i]);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * An Activity among the classes opens through Navigator; any other class runs its
     * runIntent(Context).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() != PARENT_CLASSES_GROUP) {
            return super.onOptionsItemSelected(item);
        }
        try {
            Class<?> cls = Class.forName(getParentClassNamesArray()[item.getItemId()]);
            if (Activity.class.isAssignableFrom(cls)) {
                Navigator.open(this, new Intent(this, cls));
            } else {
                cls.getMethod("runIntent", Context.class).invoke(cls.newInstance(), this);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
