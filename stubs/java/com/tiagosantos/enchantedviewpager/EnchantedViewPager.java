package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the EnchantedViewPager library (not served here): a ViewPager whose field
 * swipeEffectEnabled turns on a swipe effect (side pages shrink and fade) that applySwipeEffect()
 * applies.
 */
public class EnchantedViewPager extends ViewPager {
    public boolean swipeEffectEnabled;

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applySwipeEffect() {
        if (!swipeEffectEnabled) {
            setPageTransformer(false, null);
            return;
        }
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float offset = Math.min(1f, Math.abs(position));
                page.setScaleX(1f - 0.15f * offset);
                page.setScaleY(1f - 0.15f * offset);
                page.setAlpha(1f - 0.5f * offset);
            }
        });
    }
}
