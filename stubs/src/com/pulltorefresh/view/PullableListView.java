// Stand-in for the PullToRefresh library's list: tells its layout when it can be pulled.
package com.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView {
   boolean canPullUp = true;

   public PullableListView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setCanPullUp(boolean canPullUp) {
      this.canPullUp = canPullUp;
   }

   public boolean canPullDown() {
      return getCount() == 0 || getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
   }

   public boolean canPullUp() {
      return canPullUp && (getCount() == 0 || getLastVisiblePosition() == getCount() - 1
            && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight()));
   }
}
