package com.valrato.cc.adapter;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * List adapter whose sections are String titles, as the side index bar reads them.
 */
public abstract class SectionAdapter extends BaseAdapter implements SectionIndexer {
}
