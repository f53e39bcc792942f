/*
 * Callback that receives a photofilters Filter when one is clicked.
 */
package com.tools.photolab.effect.listener;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterClickListener {
    void onFilterClicked(Filter filter);
}
