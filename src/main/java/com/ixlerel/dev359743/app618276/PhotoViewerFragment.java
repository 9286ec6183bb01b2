/*
 * Shows one full-size photo from a shared image cache, with a plain title and an HTML caption in a
 * sliding panel that can be expanded or collapsed. newInstance packs the file name, title, caption
 * and starting caption visibility into the arguments and stores the cache in a static field.
 * onCreate reads the arguments, then onCreateView builds the view, starts or finishes the image
 * load and sets the panel. Caption visibility is saved in onSaveInstanceState and read back in
 * onCreate and onCreateView. onDestroyView clears the drawable and drops the PhotoView reference.
 */
package com.ixlerel.dev359743.app618276;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewerFragment extends Fragment {
    /**
     * Key for the image cache, and the PhotoView tag while that image is still loading.
     */
    String fileName;

    /**
     * Set in onCreate and false only when both title and caption are empty; the panel then stays
     * collapsed whatever captionVisible says.
     */
    private boolean hasTitleOrCaption;
    PhotoView photoView = null;

    private boolean contextMenuEnabled = !AppFlags.isWallpaperDisabled();
    private boolean longPressEnabled = true;

    private String title = "";
    private String caption = "";

    private boolean captionVisible = true;
    private boolean needsRefresh = false;
    /**
     * Static, so every instance shares the cache passed to the most recent newInstance call.
     */
    private static ImageCache imageCache;

    static PhotoViewerFragment newInstance(String filename, String title, String caption, boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment f = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("filename", filename);
        args.putString("title", title);
        args.putString("caption", caption);
        // This key is read in onCreate and onCreateView and written in onSaveInstanceState, so its
        // spelling must match in all four places.
        args.putBoolean("initial_caption_visibiliity", captionVisible);
        f.setArguments(args);
        PhotoViewerFragment.imageCache = imageCache;
        return f;
    }

    /**
     * Stores the flag even when there is no view yet, so onCreateView uses it later. With a view,
     * the panel opens only if v and hasTitleOrCaption are both true: v=true with an empty title
     * and caption still collapses it.
     */
    public final void setCaptionVisible(boolean v, boolean refresh) {
        this.captionVisible = v;

        View view = getView();

        if (view != null) {
            needsRefresh = false;
            SlidingPanel sp = view.findViewById(R.id.textHolder);

            if (sp != null) {
                if (v && hasTitleOrCaption) {
                    v = true;
                } else {
                    v = false;
                }
                sp.setExpanded(v, refresh);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults are "missing.png", an empty title and caption, and a
        // visible caption.
        fileName = getArguments() != null ? getArguments().getString("filename") : "missing.png";
        title = getArguments() != null ? getArguments().getString("title") : "";
        caption = getArguments() != null ? getArguments().getString("caption") : "";
        captionVisible = getArguments() != null ? getArguments().getBoolean("initial_caption_visibiliity") : true;

        // A saved value takes precedence over the argument, so a toggle made before rotation
        // survives.
        if (savedInstanceState != null) {
            captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
        }

        // Example: title "" with caption "<b>x</b>" gives true; two empty strings give false.
        hasTitleOrCaption = !(title.equals("") && caption.equals(""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View rootView = null;

        if (inflater != null) {
            rootView = inflater.inflate(
                    R.layout.fragment_photo_viewer, container, false);
        }

        if (rootView != null) {

            photoView = rootView.findViewById(R.id.photo);

            // The freshly inflated view starts with no image, so nothing shows until the cache
            // supplies a drawable.
            photoView.setBackgroundDrawable(null);
            photoView.setImageDrawable(null);
            photoView.setOnMatrixChangeListener(new com.github.chrisbanes.photoview.OnMatrixChangedListener()
            {
                @Override
                public void onMatrixChanged(android.graphics.RectF rect)
                {
                    // The parent may take edge swipes only at scale 1.0, so a zoomed photo pans
                    // instead of handing the gesture to the parent.
                    if (photoView != null)
                        photoView.setAllowParentInterceptOnEdge(photoView.getScale() == 1.0F);
                }
            });
            PhotoViewLoadCallback callback = new PhotoViewLoadCallback(photoView, fileName);
            // The tag marks the view as waiting for this file. On a cache hit the drawable is set
            // at once and the tag is cleared.
            photoView.setTag(fileName);
            BitmapDrawable res = null;
            // A fragment that the system restores after process death is made without
            // newInstance, so the shared cache is fetched here.
            if (imageCache == null)
                imageCache = ImageCache.getInstance(getActivity());
            res = imageCache.get(fileName, callback);
            if (res != null) {
                photoView.setImageDrawable(res);
                photoView.setTag(null);
            }

            // longPressEnabled starts true and is never changed here, so this block always runs.
            if (contextMenuEnabled || longPressEnabled) {
                registerForContextMenu(rootView);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        getActivity().openContextMenu(view);
                        return true;
                    }
                });
            }

            TextView textView = rootView.findViewById(R.id.title);
            if (textView != null) {
                textView.setText(title);
            }

            textView = rootView.findViewById(R.id.caption);
            if (textView != null) {
                // The caption is parsed as HTML; the title is shown as plain text.
                textView.setText(Html.fromHtml(caption));
            }

            if (savedInstanceState != null) {
                captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
            }

            SlidingPanel sp = rootView.findViewById(R.id.textHolder);
            if (sp != null) {
                boolean v = captionVisible;
                if (v && hasTitleOrCaption) {
                    v = true;
                } else {
                    v = false;
                }
                sp.setExpanded(v, false);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Nulling photoView makes the matrix listener's null check skip any call after the view is
        // destroyed.
        if (photoView != null) {
            photoView.setImageDrawable(null);
            photoView.setBackgroundDrawable(null);
            photoView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(outState != null) {
            // Saved under the same key as the argument, so a re-created fragment reopens with the
            // current visibility.
            outState.putBoolean("initial_caption_visibiliity", captionVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
