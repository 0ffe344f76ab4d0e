/*
 * Base list adapter that keeps a list of items and, for each row, picks a layout, reuses or
 * inflates a ViewHolder for it, and hands the holder and the item to the subclass's bindView. The
 * layout is either the fixed layoutRes or, when fieldName is set, the resource that sortMap maps
 * to the value of that field, read from the item by reflection. Each data-changing method replaces
 * or edits the same objects list and then calls notifyDataSetChanged so the owning list redraws.
 * ViewHolder caches child views by id and offers chainable setters, so bindView can fill a row in
 * one expression.
 */
package com.valrato.cc.adapter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 适配器的基
 */
public abstract class ViewHolderAdapter<T, K> extends BaseAdapter {

    /**
     * 当前的数据集合
     */
    private List<T> objects;

    /**
     * xml布局加载器
     */
    private LayoutInflater inflater;

    /**
     * Layout inflated for rows. getView also overwrites it with the last layout resolved from
     * sortMap, and that value then serves later rows whose field value has no mapping.
     */
    private int layoutRes;

    /**
     * 反射的属性名
     */
    private String fieldName;
    /**
     * Maps a reflected field value to a layout resource id. It is consulted only when fieldName is
     * non-null.
     */
    private Map<K, Integer> sortMap;

    public ViewHolderAdapter(Context context, int layoutRes) {
        this(context, null, layoutRes);
    }

    /**
     * Passes a null field name and map and then sets layoutRes, so rows use this single layout
     * unless setFieldName and setLayoutFromSort are called later.
     */
    public ViewHolderAdapter(Context context, List<T> objects, int layoutRes) {
        this(context, objects, null, null);
        this.layoutRes = layoutRes;
    }

    public ViewHolderAdapter(Context context) {
        this(context, null, null, null);
    }

    public ViewHolderAdapter(Context context, Map<K, Integer> sortMap) {
        this(context, null, null, sortMap);
    }

    public ViewHolderAdapter(Context context, String fieldName, Map<K, Integer> sortMap) {
        this(context, null, fieldName, sortMap);
    }

    /**
     * Every other constructor ends here. The list is kept by reference, so outside edits to it
     * show up in the adapter after the next notifyDataSetChanged.
     */
    public ViewHolderAdapter(Context context, List<T> objects, String fieldName, Map<K, Integer> sortMap) {
        inflater = LayoutInflater.from(context);
        this.objects = objects;
        this.fieldName = fieldName;
        this.sortMap = sortMap;
    }

    /**
     * 设置数据源
     */
    public ViewHolderAdapter<T, K> setObjects(List<T> objects) {
        this.objects = objects;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Same effect as setObjects: it replaces the list and refreshes.
     */
    public ViewHolderAdapter<T, K> setContactList(List<T> objects) {
        this.objects = objects;
        notifyDataSetChanged();
        return this;
    }

    /**
     * 追加数据
     */
    public ViewHolderAdapter<T, K> appendObjects(List<T> objects) {
        // With no list yet, the given list itself becomes the backing list. Otherwise its items
        // are added to the end of the current list, which must support addAll.
        if (this.objects == null)
            this.objects = objects;
        else
            this.objects.addAll(objects);
        notifyDataSetChanged();
        return this;
    }

    /**
     * 添加数据
     */
    public ViewHolderAdapter<T, K> addObject(T object) {
        // A missing list is created as an ArrayList, so single adds work on an adapter built
        // without data.
        if (objects == null)
            objects = new ArrayList<T>();
        objects.add(object);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Sends no refresh; the new name takes effect on the next getView. getView reads sortMap
     * whenever a field name is set, so a map is needed alongside it.
     */
    public ViewHolderAdapter<T, K> setFieldName(String name) {
        this.fieldName = name;
        return this;
    }

    public ViewHolderAdapter<T, K> setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public ViewHolderAdapter<T, K> setLayoutFromSort(Map<K, Integer> sortMap) {
        this.sortMap = sortMap;
        return this;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Empties the current list in place, so a list the caller passed to setObjects is emptied
        // too. With no list, nothing happens and no refresh is sent.
        if (objects != null) {
            objects.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 移除数据
     */
    public ViewHolderAdapter<T, K> removeObject(T object) {
        if (objects != null) {
            // Removes the first element equal to object; the refresh is sent even if nothing
            // matched.
            objects.remove(object);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Looks the field up only among fields declared on the item's own runtime class, so inherited
     * fields are not found. Any lookup or access failure is printed and yields null, which getView
     * then uses as the map key.
     */
    private Object readField(T object) {
        Field field;
        try {
            field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getCount() {
        // Zero with no list, so the adapter can be attached before data arrives.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects == null ? null : objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int pos, View cv, ViewGroup parent) {
        T object = objects.get(pos);

        // 按反射属性的值从映射中选择布局
        if (fieldName != null) {
            // For example, with fieldName "type" and sortMap {1 -> layout A, 2 -> layout B}, an
            // item whose type field is 2 gets layout B. An item with type 3 has no entry and keeps
            // whatever layoutRes already held.
            Integer res = sortMap.get(readField(object));
            if (res != null)
                layoutRes = res;
        }

        // Passing the chosen layout lets ViewHolder refuse a recycled row that was inflated from a
        // different layout.
        ViewHolder holder = ViewHolder.get(inflater, cv, parent, layoutRes);
        bindView(holder, object);
        return holder.getConvertView();
    }

    /**
     * Called once per getView with the holder of the row being shown. Implementations should set
     * every view they use, since recycled rows keep their old values.
     */
    protected abstract void bindView(ViewHolder holder, T object);

    /**
     * Wraps one inflated row and caches its child views by id. There is one instance per row view,
     * found again through a tag on that view.
     */
    public static final class ViewHolder {

        /**
         * Filled only by findView; getView(int) reads it but never adds to it.
         */
        private final SparseArray<View> views;
        private View convertView;

        /**
         * Inflates without attaching to parent, so the parent's layout params apply while the
         * adapter view adds the row itself. The holder is stored as the plain tag and also, in a
         * WeakReference, under the layout id as key, which records the layout the row came from.
         * Android accepts a keyed tag only when the key is an application resource id, which a
         * layout id is.
         */
        private ViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
            View v = inflater.inflate(layoutId, parent, false);
            v.setTag(this);
            convertView = v;
            views = new SparseArray<View>();
            convertView.setTag(layoutId, new WeakReference<ViewHolder>(this));
        }

        /**
         * A recycled view is reused only if it carries a tag under this same layout id. A null
         * convertView, or one built for another layout, is replaced by a fresh inflation.
         */
        public static ViewHolder get(LayoutInflater inflater, View convertView, ViewGroup parent, int layoutId) {
            if (convertView == null || convertView.getTag(layoutId) == null)
                return new ViewHolder(inflater, parent, layoutId);
            return (ViewHolder) ((WeakReference) convertView.getTag(layoutId)).get();
        }

        /**
         * Returns the cached view if findView stored one; otherwise it searches the row on each
         * call without caching. An unknown id gives null, so the setters built on this method then
         * throw NullPointerException.
         */
        public final View getView(int id) {
            View view = views.get(id);
            return view == null ? convertView.findViewById(id) : view;
        }

        /**
         * 根据ID 获取对应的View
         *
         * @param id    资源id
         * @param clazz View的类对象
         */
        public final <V extends View> V getView(int id, Class<V> clazz) {
            return findView(id, clazz);
        }

        public final View getConvertView() {
            return convertView;
        }

        /**
         * The view with the given id must be a ViewGroup. getChildAt returns null for an index out
         * of range, and casting null yields null.
         */
        public final <V extends View> V getChildView(int id, int index, Class<V> clazz) {
            ViewGroup parent = findView(id, ViewGroup.class);
            return clazz.cast(parent.getChildAt(index));
        }

        public final ViewHolder setBackground(int id, Drawable drawable) {
            getView(id).setBackgroundDrawable(drawable);
            return this;
        }

        public final ViewHolder setBackgroundColor(int id, int color) {
            getView(id).setBackgroundColor(color);
            return this;
        }

        public final ViewHolder setBackgroundRes(int id, int backgroundId) {
            getView(id).setBackgroundResource(backgroundId);
            return this;
        }

        public final ViewHolder setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
            return this;
        }

        public final ViewHolder setOnClickListener(int id, View.OnClickListener clickListener) {
            getView(id).setOnClickListener(clickListener);
            return this;
        }

        /**
         * Applies the same listener to each id in order; an empty array changes nothing.
         */
        public final ViewHolder setOnClickListener(int[] ids, View.OnClickListener clickListener) {
            for (int i = 0; i < ids.length; i++) {
                getView(ids[i]).setOnClickListener(clickListener);
            }
            return this;
        }

        public final ViewHolder setOnTouchListener(int id, View.OnTouchListener touchListener) {
            getView(id).setOnTouchListener(touchListener);
            return this;
        }

        public final ViewHolder setOnTouchListener(int[] ids, View.OnTouchListener touchListener) {
            for (int i = 0; i < ids.length; i++) {
                getView(ids[i]).setOnTouchListener(touchListener);
            }
            return this;
        }

        public final ViewHolder setOnLongClickListener(int id, View.OnLongClickListener longClickListener) {
            getView(id).setOnLongClickListener(longClickListener);
            return this;
        }

        public final ViewHolder setOnLongClickListener(int[] ids, View.OnLongClickListener longClickListener) {
            for (int i = 0; i < ids.length; i++) {
                getView(ids[i]).setOnLongClickListener(longClickListener);
            }
            return this;
        }

        public final ViewHolder setTag(int id, Object tag) {
            getView(id).setTag(tag);
            return this;
        }

        public final ViewHolder setTag(int id, int key, Object tag) {
            getView(id).setTag(key, tag);
            return this;
        }

        public final Object getTag(int id) {
            return getView(id).getTag();
        }

        public final Object getTag(int id, int key) {
            return getView(id).getTag(key);
        }

        /**
         * Edits the view's existing layout params and sets them back so a new layout pass is
         * requested. Values are pixels or the MATCH_PARENT and WRAP_CONTENT constants.
         */
        public final ViewHolder setSize(int id, int width, int height) {
            View view = getView(id);
            android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            return this;
        }

        public final ViewHolder setHeight(int id, int height) {
            View view = getView(id);
            android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
            return this;
        }

        public final ViewHolder setText(int id, String text) {
            findView(id, TextView.class).setText(text);
            return this;
        }

        public final ViewHolder setTextColorRes(int id, int textColorRes) {
            // The color resource is resolved through the row view's Resources before it is
            // applied.
            findView(id, TextView.class).setTextColor(convertView.getResources().getColor(textColorRes));
            return this;
        }

        public final ViewHolder setTextColor(int id, int textColor) {
            findView(id, TextView.class).setTextColor(textColor);
            return this;
        }

        public final ViewHolder setTextSize(int id, float textSize) {
            // TextView.setTextSize(float) reads the value in scaled pixels (sp).
            findView(id, TextView.class).setTextSize(textSize);
            return this;
        }

        public final ViewHolder setImage(int id, int imageResId) {
            findView(id,ImageView.class).setImageResource(imageResId);
            return this;
        }

        public final ViewHolder setImage(int id,Bitmap bitmap){
			findView(id, ImageView.class).setImageBitmap(bitmap);
			return this;
		}

		public final ViewHolder setImage(int id,Drawable drawable){
			findView(id, ImageView.class).setImageDrawable(drawable);
			return this;
		}

        public final ViewHolder setListViewAdapter(int id, BaseAdapter adapter) {
            // The view with this id must be a ListView; any other type fails the cast in findView.
            findView(id, android.widget.ListView.class).setAdapter(adapter);
            return this;
        }

        public final ViewHolder setOnItemClickListener(int id, AdapterView.OnItemClickListener onItemClickListener) {
            findView(id, android.widget.ListView.class).setOnItemClickListener(onItemClickListener);
            return this;
        }

        public final ViewHolder setOnItemLongClickListener(int id, AdapterView.OnItemLongClickListener onItemLongClickListener) {
            findView(id, android.widget.ListView.class).setOnItemLongClickListener(onItemLongClickListener);
            return this;
        }

        public final ViewHolder setViewPagerAdapter(int id, PagerAdapter adapter) {
            findView(id, android.support.v4.view.ViewPager.class).setAdapter(adapter);
            return this;
        }

        public final ViewHolder setOnPageChangeListener(int id, ViewPager.OnPageChangeListener listener) {
            findView(id, android.support.v4.view.ViewPager.class).setOnPageChangeListener(listener);
            return this;
        }

        /**
         * Looks the id up in the row once and caches it, so later calls for the same id skip
         * findViewById. A missing id throws IllegalArgumentException instead of returning null.
         * clazz.cast throws ClassCastException when the view is not of the requested type.
         */
        private <V extends View> V findView(int id, Class<V> clazz) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                if (view == null)
                    throw new IllegalArgumentException("not found this viewId");
                views.put(id, view);
            }
            return clazz.cast(view);
        }


    }
}
