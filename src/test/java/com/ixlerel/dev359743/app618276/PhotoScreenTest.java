/*
 * Drives the photo screen the way a user reaches it: launch the grid, tap a cell, and start the
 * activity from the intent that the tap produced. The tests check the opened page, swiping,
 * caption visibility across recreation, showing a photo when the process-wide image cache is gone,
 * and the drawer leading back to the grid. page waits for the fragment the adapter keeps for a
 * position and for its PhotoView's image.
 */
package com.ixlerel.dev359743.app618276;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest {

    /** The photo screen as tapping that thumbnail on the launcher screen starts it. */
    static ActivityController<Photogallery_1583403209_a01955d246_Content> openFromGrid(int position) {
        Photogallery_1583403209_a01955d246 grid = TestSupport.launch();
        TestSupport.gridCell(grid, position).performClick();
        // Robolectric does not start the next activity by itself; the recorded intent is replayed
        // so the photo screen gets exactly the extras the grid sent.
        Intent started = shadowOf(grid).getNextStartedActivity();
        // setup runs create, start and resume and makes the window visible, so the pages get laid
        // out.
        return Robolectric.buildActivity(Photogallery_1583403209_a01955d246_Content.class, started).setup();
    }

    static Photogallery_1583403209_a01955d246_Content open(int position) {
        return openFromGrid(position).get();
    }

    static View page(Photogallery_1583403209_a01955d246_Content photo, int position) {
        // Idling first lets the pager create the fragment for that position before fragmentRefs is
        // read.
        TestSupport.idle();
        View page = photo.adapter.fragmentRefs.get(position).get().getView();
        TestSupport.awaitImage(page.findViewById(R.id.photo));
        return page;
    }

    @Test
    public void tappingThumbnailOpensSwipeablePhotoScreenAtThatPhoto() throws Exception {
        Photogallery_1583403209_a01955d246_Content photo = open(2);
        assertEquals(Photogallery_1583403209_a01955d246_Content.class.getName(), photo.getIntent().getComponent().getClassName());
        // The grid passes the tapped position as the index_position extra, and the pager opens at
        // that position.
        assertEquals(2, photo.getIntent().getIntExtra("index_position", -1));
        assertEquals(2, photo.pager.getCurrentItem());
        View page = page(photo, 2);
        String[] files = TestSupport.photoFiles();
        assertEquals(TestSupport.assetColour(files[2]), TestSupport.shownColour(page.findViewById(R.id.photo)));
        String[] titles = photo.getResources().getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_titles);
        String[] captions = photo.getResources().getStringArray(R.array.Photogallery_1583403209_a01955d246_photo_captions);
        assertEquals(titles[2], ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Captions are stored as HTML in resources, so they are compared as the text that
        // Html.fromHtml renders.
        assertEquals(Html.fromHtml(captions[2]).toString(), ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The text panel is INVISIBLE when the screen first opens.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.textHolder).getVisibility());

        // Moving to the next page must load that page's own photo, not reuse page 2's.
        photo.pager.setCurrentItem(3);
        page = page(photo, 3);
        assertEquals(TestSupport.assetColour(files[3]), TestSupport.shownColour(page.findViewById(R.id.photo)));
    }

    @Test
    public void hiddenCaptionsStayHiddenAfterRecreation() {
        ActivityController<Photogallery_1583403209_a01955d246_Content> controller = openFromGrid(1);
        // recreate saves state, destroys the activity and builds a new one from that state.
        controller.recreate();
        Photogallery_1583403209_a01955d246_Content photo = controller.get();

        // page 3 was not kept across recreation: it is made anew from the restored caption state
        photo.pager.setCurrentItem(3);
        TestSupport.idle();
        assertEquals(View.INVISIBLE, photo.adapter.fragmentRefs.get(3).get().getView().findViewById(R.id.textHolder).getVisibility());
    }

    @Test
    public void photoShowsAfterTheSystemRestoresTheScreenInANewProcess() throws Exception {
        ActivityController<Photogallery_1583403209_a01955d246_Content> controller = openFromGrid(0);
        Bundle saved = new Bundle();
        // The activity is saved and then torn down fully, so only the bundle carries state into
        // the next instance.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // a new process starts with no static state, and at the first photo no page is made anew
        // before the restored ones build their views
        Field cache = PhotoViewerFragment.class.getDeclaredField("imageCache");
        cache.setAccessible(true);
        cache.set(null, null);

        Photogallery_1583403209_a01955d246_Content photo = Robolectric
                .buildActivity(Photogallery_1583403209_a01955d246_Content.class, controller.getIntent()).setup(saved).get();
        ImageView view = page(photo, 0).findViewById(R.id.photo);
        assertEquals(TestSupport.assetColour(TestSupport.photoFiles()[0]), TestSupport.shownColour(view));
    }

    @Test
    public void drawerListsTheGridScreenAndOpensIt() {
        Photogallery_1583403209_a01955d246_Content photo = open(0);
        assertNotNull(photo.drawerLayout);
        // the action bar's home button is taken by the drawer (it slides open as frames are drawn)
        assertEquals(true, shadowOf(photo).clickMenuItem(android.R.id.home));

        // Child 1 is the drawer's list because initDrawer adds the screen's content first and the
        // list second.
        ListView list = (ListView) photo.drawerLayout.getChildAt(1);
        // The first entry's label is expected to be the grid screen's title string.
        assertEquals(photo.getString(R.string.Photogallery_1583403209_a01955d246_activity_title), list.getAdapter().getItem(0).toString());
        // Clicking position 0 starts the class at index 0 of getActivityClasses, which has to be
        // the grid screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Photogallery_1583403209_a01955d246.class.getName(),
                shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
    }
}
