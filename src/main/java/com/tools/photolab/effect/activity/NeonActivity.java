/*
 * Builds the neon effect. Effect names come from the file names in the assets folder spiral/thumb,
 * and each name selects a back image in spiral/back and a front image in spiral/front. compose
 * layers the back image, the filtered cut-out and the front image on a copy of the fitted photo.
 * Picking an effect, picking a filter, or the eraser returning a cut-out through eraserResultBmp
 * all trigger a recompose. The eraser opens only on first creation.
 */
package com.tools.photolab.effect.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

import com.tools.photolab.effect.adapter.FiltersForegroundAdapter;
import com.tools.photolab.effect.adapter.NeonEffectListAdapter;
import com.tools.photolab.effect.utils.Constants;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import photoeditor.shartine.mobile.R;

/**
 * Neon: the chosen effect's art drawn behind and over the cut-out, on the photo. The cut-out can
 * take a photo filter.
 */
public class NeonActivity extends BaseActivity {
    public static Bitmap faceBitmap, eraserResultBmp;
    /**
     * Starts as a Filter with no sub-filters, until a filter thumbnail is picked and replaces it.
     */
    private Filter filter = new Filter();
    /**
     * Holds effect names without the .jpg ending. compose looks up the same name with .png in the
     * back and front folders.
     */
    private final ArrayList<String> effects = new ArrayList<>();
    private int effect;

    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEditor(R.layout.activity_effect_editor, R.string.effect_neon);
        photo = fitToScreen(faceBitmap);
        cutout = photo;
        try {
            // list returns the asset file names, and replace removes every .jpg occurrence. For
            // example, the thumbnail a.jpg yields the effect a, which compose draws from
            // spiral/back/a.png and spiral/front/a.png.
            for (String name : getAssets().list("spiral/thumb")) {
                effects.add(name.replace(".jpg", ""));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        NeonEffectListAdapter effectAdapter = new NeonEffectListAdapter(this);
        effectAdapter.setListener((view, position) -> {
            effect = position;
            compose();
        });
        effectAdapter.setItems(effects);
        showList(R.id.rv_options, effectAdapter);
        showList(R.id.rv_filters, new FiltersForegroundAdapter(filterThumbnails(), 0, chosen -> {
            filter = chosen;
            compose();
        }));
        compose();
        if (savedInstanceState == null) {
            openEraser(photo, Constants.KEY_NEON);
        }
    }

    /** Original, warm and cool tone curves, and a vignette, each with its thumbnail. */
    private List<ThumbnailItem> filterThumbnails() {
        // Cleared first because the manager's add and process calls are static, so items left over
        // from an earlier call would otherwise be processed with these.
        ThumbnailsManager.clearThumbs();
        // One curve serves both tone filters. It maps 128 to 170 and keeps 0 and 255 fixed, which
        // lifts the midtones. Given the constructor's order (rgb, red, green, blue), Warm applies
        // it to red and Cool applies it to blue.
        Point[] raised = {new Point(0, 0), new Point(128, 170), new Point(255, 255)};
        String[] names = {"Original", "Warm", "Cool", "Vignette"};
        // i selects the sub-filter: 0 adds none, which leaves the original; 1 and 2 add the
        // curves; 3 adds a vignette with the value 200.
        for (int i = 0; i < names.length; i++) {
            ThumbnailItem item = new ThumbnailItem();
            item.filterName = names[i];
            // Every thumbnail is rendered from the same fitted photo.
            item.image = photo;
            if (i == 1) item.filter.addSubFilter(new ToneCurveSubFilter(null, raised, null, null));
            if (i == 2) item.filter.addSubFilter(new ToneCurveSubFilter(null, null, null, raised));
            if (i == 3) item.filter.addSubFilter(new VignetteSubFilter(this, 200));
            ThumbnailsManager.addThumb(item);
        }
        return ThumbnailsManager.processThumbs(this);
    }

    /**
     * Opens and decodes one asset image, and closes the stream even when decoding throws. A
     * missing file throws an IOException, which compose catches.
     */
    private Bitmap asset(String path) throws IOException {
        try (InputStream in = getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Override
    protected void compose() {
        // Each compose starts from a fresh copy of the photo, so layers from earlier composes
        // never pile up.
        Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Rect all = new Rect(0, 0, out.getWidth(), out.getHeight());
        try {
            // With no effects, name is null and only the filtered cut-out is drawn. Otherwise
            // effect must be a valid index into effects.
            String name = effects.isEmpty() ? null : effects.get(effect);
            if (name != null) canvas.drawBitmap(asset("spiral/back/" + name + ".png"), null, all, null);
            // The cut-out is copied before filtering, so the filter runs on a mutable copy and not
            // on cutout itself, which later composes reuse.
            canvas.drawBitmap(filter.processFilter(cutout.copy(Bitmap.Config.ARGB_8888, true)), 0, 0, null);
            if (name != null) canvas.drawBitmap(asset("spiral/front/" + name + ".png"), null, all, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        showResult(out);
    }

    @Override
    protected Bitmap eraserResult() {
        return eraserResultBmp;
    }
}
