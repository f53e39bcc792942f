package com.tools.photolab.effect.listener;

import com.zomato.photofilters.imageprocessors.a;

public interface FilterClickListener {
    void onFilterClicked(a filter);
}
