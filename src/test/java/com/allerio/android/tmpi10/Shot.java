package com.allerio.android.tmpi10;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;

public final class Shot {
    public static void save(Activity a, String name) {
        try {
            View v = a.getWindow().getDecorView();
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 800);
            Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            new java.io.File("/tmp/i10shots").mkdirs();
            try (FileOutputStream o = new FileOutputStream("/tmp/i10shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
            dump(v, "");
        } catch (Exception e) { e.printStackTrace(); }
    }
    static void dump(View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println("VIEW " + ind + v.getClass().getSimpleName() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
