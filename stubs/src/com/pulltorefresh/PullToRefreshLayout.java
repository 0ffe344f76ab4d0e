// Stand-in for the PullToRefresh library's layout: a pull past a threshold calls the listener until the finish call.
package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pulltorefresh.view.PullableListView;

public class PullToRefreshLayout extends RelativeLayout {
   public interface OnRefreshListener {
      void onRefresh(PullToRefreshLayout pullToRefreshLayout);

      void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
   }

   OnRefreshListener listener;
   boolean refreshing;
   float downY;
   float pull;

   public PullToRefreshLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setOnRefreshListener(OnRefreshListener listener) {
      this.listener = listener;
   }

   /**
    * The result code is ignored here; the library's layout shows a success or failure state before
    * hiding its header.
    */
   public void refreshFinish(int result) {
      refreshing = false;
   }

   public void loadmoreFinish(int result) {
      refreshing = false;
   }

   PullableListView list() {
      for (int i = 0; i < getChildCount(); i++) {
         View child = getChildAt(i);
         if (child instanceof PullableListView) {
            return (PullableListView) child;
         }
      }
      return null;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      PullableListView list = list();
      if (list != null && !refreshing) {
         float dy = ev.getY() - downY;
         switch (ev.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pull = 0;
            break;
         case MotionEvent.ACTION_MOVE:
            pull = dy > 0 && list.canPullDown() || dy < 0 && list.canPullUp() ? dy : 0;
            list.setTranslationY(pull / 2);
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            list.setTranslationY(0);
            if (listener != null && Math.abs(pull) > 60 * getResources().getDisplayMetrics().density) {
               refreshing = true;
               if (pull > 0) {
                  listener.onRefresh(this);
               } else {
                  listener.onLoadMore(this);
               }
            }
            pull = 0;
            break;
         }
      }
      return super.dispatchTouchEvent(ev);
   }
}
