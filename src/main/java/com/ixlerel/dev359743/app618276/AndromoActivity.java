/*
 * Gives every screen one setup sequence: initActivity runs initLayout, which applies the detail
 * style over the theme, lets the subclass set its layout, sets the title, then optionally wraps
 * the layout in a navigation drawer and starts ads. Subclasses answer the abstract questions
 * (layout, title, page name, whether to use a drawer or ads, which screens the drawer lists), and
 * this class fixes the order in which they are used. When a drawer is built it is kept in
 * drawerLayout, which onOptionsItemSelected uses to open it from the action bar's home button. On
 * screens without a drawer that field stays null.
 */
package com.ixlerel.dev359743.app618276;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of every screen: applies the detail style, sets the layout and title, builds the
 * navigation drawer where the screen uses one, and shows ads where the screen allows them.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    private static final String TAG = "AndromoActivity";

    protected DrawerLayout drawerLayout;

    /**
     * Switches read from the app's bool resources: a feature is on only when a bool of that name
     * exists and is true.
     */
    public static class FeatureFlags {
        public boolean isEnabled(Context context, String name) {
            // getIdentifier returns 0 when no bool of that name exists, so the check
            // short-circuits before getBoolean could throw for a missing resource.
            int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
            return id != 0 && context.getResources().getBoolean(id);
        }
    }

    protected abstract boolean usesDrawer();

    public abstract String[] getActivityClasses();

    protected abstract String getPageName();

    protected abstract String getTitleText();

    protected abstract boolean shouldShowAds();

    protected abstract void setContentLayout();

    /** The app's configured detail style, applied over the theme before the layout is set. */
    protected int getDetailStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void initLayout() {
        // The style must be applied before setContentLayout so that views inflated there already
        // see the overridden attributes.
        getTheme().applyStyle(getDetailStyle(), true);
        setContentLayout();
        setTitle(getTitleText());
        // The drawer is built only after the layout is set, because initDrawer takes the first
        // child of the content frame and moves it into the drawer.
        if (usesDrawer()) {
            initDrawer();
        }
        if (shouldShowAds()) {
            initAds();
        }
        Log.i(TAG, "Screen set up: " + getPageName());
    }

    protected void initActivity() {
        initLayout();
    }

    /**
     * Does nothing in this class; it is reached at the end of initLayout only when shouldShowAds
     * is true.
     */
    public void initAds() {
    }

    /** Wraps the screen's layout in a drawer listing the screens of getActivityClasses(). */
    private void initDrawer() {
        ViewGroup root = findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        // The content view is detached from the content frame so it can become the drawer's first
        // child, the main content; the list added later is the sliding panel.
        root.removeView(content);
        drawerLayout = new DrawerLayout(this);
        drawerLayout.addView(content, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final String[] classes = getActivityClasses();
        CharSequence[] labels = new CharSequence[classes.length];
        PackageManager pm = getPackageManager();
        for (int i = 0; i < classes.length; i++) {
            try {
                // Each entry shows the label declared for that activity in the manifest; a class
                // with no registered activity falls back to its raw class name.
                labels[i] = pm.getActivityInfo(new ComponentName(this, classes[i]), 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                labels[i] = classes[i];
            }
        }
        ListView list = new ListView(this);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes classes directly because the adapter holds the labels in the
                // same order.
                startActivity(new Intent().setClassName(AndromoActivity.this, classes[position]));
                drawerLayout.closeDrawers();
            }
        });
        // 280 dp converted to pixels, for example 560 px at a density of 2.0.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics());
        drawerLayout.addView(list, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        root.addView(drawerLayout);

        // Shows the home button so that onOptionsItemSelected can open the drawer from it; this
        // step is skipped when the theme provides no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only screens that built a drawer claim the home button; all others pass it on to the
        // default handling.
        if (item.getItemId() == android.R.id.home && drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
