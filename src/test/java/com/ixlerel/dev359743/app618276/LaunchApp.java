/*
 * Launches the grid as the launcher would and waits for every thumbnail to load. It then renders
 * the whole window into a bitmap and saves that bitmap as a PNG.
 */
package com.ixlerel.dev359743.app618276;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app: the screen that the launcher intent names, under Robolectric, and writes a
 * picture of it to target/screen.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Photogallery_1583403209_a01955d246 grid = TestSupport.launch();
        for (int i = 0; i < grid.adapter.getItemCount(); i++) {
            // gridCell waits for each cell's thumbnail, so the picture shows loaded images rather
            // than empty cells.
            TestSupport.gridCell(grid, i);
        }
        View screen = grid.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist, because FileOutputStream does not create folders.
        OutputStream out = new FileOutputStream("target/screen.png");
        // PNG is lossless, so the quality argument has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
