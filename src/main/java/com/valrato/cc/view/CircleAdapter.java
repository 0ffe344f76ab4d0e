package com.valrato.cc.view;

import android.widget.ImageView;

import com.valrato.cc.model.Item3;

/**
 * Index 0 is the self item, and indexes from 1 up refer to items on the current page. nextPage and
 * previousPage change the page and return whether they did.
 */
public abstract interface CircleAdapter
{

    /**
     * return the item list in order
     * zero return self item
     * one return first item
     *
     * @param index data index
     */
    public abstract Object getData(int index);

    public abstract void showImage(ImageView imageView, int index);

    public abstract String getName(int index);

    public abstract String getMood(int index);

    /**
     * get adapter mode, normal mode or none mode
     *
     * @return 0 is normal mode, 1 is none mode
     */
    public abstract int getMode(int index);

    /**
     * @return is there next page
     */
    public abstract boolean nextPage();

    /**
     * @return is there previous page
     */
    public abstract boolean previousPage();

    /**
     * set self item which define by user, the index of this item is 0
     */
    public abstract void setSelfItem(Item3 item);

}
