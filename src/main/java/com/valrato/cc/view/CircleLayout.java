/*
 * Shows seven circular items (an image, a title above it and a caption over its lower part)
 * arranged around a centre, with arrows and a bottom text bar, and lets the user tap one item or
 * drag a dotted line from one item to another. The items come either from createItems, placed by
 * the constructor around a zero-size anchor at the centre, or from views already in a given layout
 * through initViewData. show fills the items from the CircleAdapter, and onTouch tracks each
 * gesture through beginIndex, endIndex, dottedPoints and lineState. When the finger lifts, onTouch
 * reports a tap or a connection to the CircleEventListener. Before touch works, initViewData or
 * initView must run so that the listener is registered and the indices start at -1.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.astro.R;
import com.valrato.cc.fragment.PhaseFlags;
import com.valrato.cc.model.LineLayout;
import com.valrato.cc.model.param.CircleLayoutParam;
import com.valrato.cc.model.strage.CircleEventListener;
import com.valrato.cc.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleLayout extends RelativeLayout  implements View.OnTouchListener {
	/**
	 * Holders for the seven items, indexed 0 to 6. Those indices are the numbers passed to the
	 * adapter and to the event listener.
	 */
	private List<ItemViewHolder> items;
	
	/**
	 * Incremented twice per created item, so a single createItems call on a fresh layout gives
	 * placeholder texts "test0" to "test13".
	 */
	private int textCounter;
	/**
	 * Distance in pixels from the centre anchor to the outer items.
	 */
	private int radius;
	private int itemSize;
	
	private int nameTextSize;
	private int titleHeight;
	private int titleBottomMargin;
	private int nameBottomMargin;
	private TextView bottomText;
	private ImageView leftArrow;
	public ImageView leftButton;
	View.OnClickListener leftAction;
	View.OnClickListener rightAction;
	private CircleAdapter adapter;

	public ImageView rightButton;
	private ImageView rightArrow;

	public CircleAdapter getAdapter() {
		return adapter;
	}

	///////////////////////////////画线相关变量////////////////////////////////
	LineLayout lineLayout = new LineLayout(getContext());
	PhaseFlags lineState = new PhaseFlags();
	private int downX, downY;//根据触屏事件存储的数据
	private int[] dottedPoints = null;//虚线起止点坐标
	private Paint paint = new Paint();//画笔

	/**
	 * -1 means no item. resetIndices sets this, and onTouch and onDraw test for it.
	 */
	private int beginIndex, endIndex;//起始结束编号

	///////////////////////////////////////////////////////////////////

	public static int sp2px(Context context, float spValue) {
		// Rounds to the nearest pixel. For example, 12sp at scaledDensity 2.0 gives 12*2+0.5 =
		// 24.5, which truncates to 24.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Positions v so that its centre sits x pixels right of and y pixels above the view with id
	 * 111. Because of that anchor, a negative y places it below the centre.
	 */
	private static View placeView(View v, int x, int y) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Anchoring ABOVE and RIGHT_OF the zero-size centred view turns the left and bottom
		// margins into offsets from the layout's centre.
		params.addRule(ABOVE, 111);
		params.addRule(RIGHT_OF, 111);
		// Measuring with unspecified specs gives the view's natural size, which is needed to
		// subtract half its width and height. With radius 200, an item 100 wide at x = 173 gets a
		// left margin of 123.
		v.measure(0, 0);
		params.setMargins(x - v.getMeasuredWidth() / 2, 0, 0, y - v.getMeasuredHeight() / 2);
		v.setLayoutParams(params);
		return v;
	}

	/**
	 * Reads nameTextSize, titleHeight, titleBottomMargin, nameBottomMargin and itemSize, so the
	 * constructor must set those before calling this.
	 */
	private void createItems(Context context) {
		items = new ArrayList<ItemViewHolder>();
		// Builds exactly seven items, each a vertical column with the title on top of a frame that
		// stacks the caption over the square image.
		for (int i = 0; i < 7; i++) {
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			FrameLayout frame = new FrameLayout(context);
			frame.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			TextView textView = new TextView(context);
			textView.setText("test" + (textCounter++));
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 80);
			textLayoutParams.gravity = Gravity.CENTER;
			textLayoutParams.height = titleHeight;
			textLayoutParams.bottomMargin = titleBottomMargin;
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
			textView.setLayoutParams(textLayoutParams);

			ImageView imageView = new ImageView(context);
			FrameLayout.LayoutParams imageLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 80);
			imageLayoutParam.width = itemSize;
			imageLayoutParam.height = itemSize;
			imageView.setLayoutParams(imageLayoutParam);
			imageView.setPadding(4, 4, 4, 4);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			TextView subTextView = new TextView(context);
			subTextView.setText("test" + (textCounter++));
			FrameLayout.LayoutParams subTextLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 81);
			// The caption takes 80% of the item width, and a long mood text is cut in the middle
			// on one line rather than wrapping.
			subTextLayoutParams.width = (int) (itemSize * 0.8);
			subTextLayoutParams.bottomMargin = nameBottomMargin;
			subTextView.setGravity(Gravity.CENTER);
			subTextView.setLayoutParams(subTextLayoutParams);
			subTextView.setSingleLine(true);
			subTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			subTextView.setTextColor(context.getResources().getColor(R.color.circle_name));

			root.addView(textView);
			frame.addView(imageView);
			frame.addView(subTextView);
			root.addView(frame);
			items.add(new ItemViewHolder(root, frame, imageView, subTextView, textView));
		}
	}

	public CircleLayout(Context context, int radius, int itemSize,
						double startAngle, int bottomHeight) {
		this(context, null, radius, itemSize, startAngle, bottomHeight);
	}

	public CircleLayout(Context context, AttributeSet attrs, int radius, int itemSize,
						double startAngle, int bottomHeight) {
		this(context, attrs, 0, radius, itemSize, startAngle, bottomHeight);
	}

	/**
	 * Sets up sizes, the centre anchor, the bottom bar and the arrows first, then creates and
	 * places the seven items. The item placement depends on the anchor already being a child.
	 */
	public CircleLayout(Context context, AttributeSet attrs, int defStyle, int radius,
						int itemSize, double startAngle, int bottomHeight) {
		super(context, attrs, defStyle);
		this.radius = radius;
		this.itemSize = itemSize;
		Resources resource = context.getResources();
		int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, resource.getDisplayMetrics());

		// Each size scales with itemSize but never drops below a minimum. With itemSize 180 and
		// scaledDensity 2.0, the size is max(20, 24) = 24px.
		nameTextSize = Math.max(itemSize / 9, sp2px(context, 12));
		titleHeight = Math.max(itemSize / 6, sp2px(context, 14));
		titleBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2, resource.getDisplayMetrics());
		nameBottomMargin = (int) Math.max(itemSize * 0.125, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, resource.getDisplayMetrics()));
		this.setBackgroundResource(R.drawable.circle_bgc);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		View bottomLine = new View(context);
		// This id is the anchor that placeView's rules refer to. Its zero size and centring make
		// it mark the exact middle of the layout.
		bottomLine.setId(111);
		LayoutParams bottomLineParams = new LayoutParams(0, 0);
		bottomLineParams.addRule(CENTER_HORIZONTAL);
		bottomLineParams.addRule(CENTER_VERTICAL);
		bottomLine.setLayoutParams(bottomLineParams);
		addView(bottomLine);

		bottomText = new TextView(context);
		LayoutParams bottomTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomTextParams.alignWithParent = true;
		bottomTextParams.addRule(ALIGN_PARENT_BOTTOM);
		bottomText.setBackgroundResource(R.drawable.ab_bottom_solid_x);
		bottomText.setTextColor(Color.WHITE);
		bottomText.setGravity(Gravity.CENTER);
		bottomText.setLayoutParams(bottomTextParams);
		bottomText.setHeight(bottomHeight);
		addView(bottomText);

		leftArrow = new ImageView(context);
		leftArrow.setImageResource(R.drawable.ic_navigation_previous_item);
		// The arrows sit at 0.866*radius to each side, and radius*startAngle below the centre.
		addView(placeView(leftArrow, (int)(- 0.866 * this.radius), (int)(- this.radius * startAngle)));

		rightArrow = new ImageView(context);
		rightArrow.setImageResource(R.drawable.ic_navigation_next_item);
		addView(placeView(rightArrow, (int)(0.866 * this.radius), (int)(- this.radius * startAngle)));

		createItems(context);
		// Item 0 sits in the middle, and each item is lifted by bottomHeight/2 + offset. With
		// radius 200, startAngle 1, bottomHeight 40 and offset 16, item 1 lands at (0, 236) and
		// item 2 at (173, 136). Items 2 to 6 use x offsets of ±0.866*radius and y offsets of
		// ±radius/2*startAngle, so with startAngle 1 the six outer items lie about radius away
		// from item 0.
		addView(placeView(items.get(0).root, 0, bottomHeight / 2 + 0 + offset));
		addView(placeView(items.get(1).root, 0, (int) (this.radius * startAngle) + bottomHeight / 2 + offset));
		addView(placeView(items.get(2).root,
				(int) (0.866 * this.radius),
				(int) (this.radius / 2 * startAngle) + bottomHeight / 2 + offset));
		addView(placeView(items.get(3).root,
				(int) (0.866 * this.radius),
				(int) (- this.radius / 2 * startAngle) + bottomHeight / 2 + offset));
		addView(placeView(items.get(4).root, 0, (int) (- this.radius * startAngle) + bottomHeight / 2 + offset));
		addView(placeView(items.get(5).root,
				(int) (- 0.866 * this.radius),
				(int) (- this.radius / 2 * startAngle) + bottomHeight / 2 + offset));
		addView(placeView(items.get(6).root,
				(int) (- 0.866 * this.radius),
				(int) (this.radius / 2 * startAngle) + bottomHeight / 2 + offset));
	}


	public void setBottomText(String text) {
		bottomText.setText(text);
	}

	/**
	 * Pushes the adapter's image, mood and name for each index into the matching holder. A null
	 * mood clears the caption and its background, and a null name hides the title.
	 */
	public void show() {
		if (adapter != null) {
			// This assumes exactly seven items, as built by createItems or initViewData. It does
			// nothing until an adapter is set.
			for (int i = 0; i < 7; i++) {
				int mode = adapter.getMode(i);
				adapter.showImage(items.get(i).image, i);

				if (adapter.getMood(i) == null) {
					items.get(i).subText.setBackgroundColor(getResources().getColor(R.color.transparent));
					items.get(i).subText.setText("");
				} else {
					items.get(i).subText.setBackgroundResource(R.drawable.fate_title_background);
					items.get(i).subText.setText(adapter.getMood(i));
				}
				if (mode == 0) {
					if (adapter.getName(i) == null) {
						items.get(i).nameText.setVisibility(View.GONE);
					} else {
						items.get(i).nameText.setVisibility(View.VISIBLE);
						items.get(i).nameText.setText(adapter.getName(i));
					}
				} else {
					if (adapter.getName(i) == null) {
						items.get(i).nameText.setVisibility(View.GONE);
					} else {
						items.get(i).nameText.setVisibility(View.VISIBLE);
						items.get(i).nameText.setText(adapter.getName(i));
					}
				}
			}
		}
	}


	/**
	 * Replaces the created items with seven holders found in element, in the order centre, top,
	 * left-top, left-bottom, bottom, right-bottom, right-top. Listener indices therefore follow
	 * this order.
	 */
	public void initViewData(FrameLayout element, int leftBtnid, int rightBtnid) {
		items = new ArrayList<>();
		items.add(new ItemViewHolder((LinearLayout) element
				.findViewById(R.id.center_element), R.id.center_element_circle,
				R.id.center_element_title, R.id.center_element_circle_image,
				R.id.center_element_circle_username));
		items.add(new ItemViewHolder((LinearLayout) element
				.findViewById(R.id.top_element), R.id.top_element_circle,
				R.id.top_element_title, R.id.top_element_circle_image,
				R.id.top_element_circle_username));
		items.add(new ItemViewHolder((LinearLayout) element
				.findViewById(R.id.left_top_element), R.id.left_top_element_circle,
				R.id.left_top_element_title, R.id.left_top_element_circle_image,
				R.id.left_top_element_circle_username));
		items.add(new ItemViewHolder((LinearLayout) element
				.findViewById(R.id.left_bottom_element),
				R.id.left_bottom_element_circle,
				R.id.left_bottom_element_title,
				R.id.left_bottom_element_circle_image,
				R.id.left_bottom_element_circle_username));
		items.add(new ItemViewHolder((LinearLayout) element
				.findViewById(R.id.bottom_element), R.id.bottom_element_circle,
				R.id.bottom_element_title, R.id.bottom_element_circle_image,
				R.id.bottom_element_circle_username));
		items.add(new ItemViewHolder((LinearLayout) element
				.findViewById(R.id.right_bottom_element),
				R.id.right_bottom_element_circle,
				R.id.right_bottom_element_title,
				R.id.right_bottom_element_circle_image,
				R.id.right_bottom_element_circle_username));
		items.add(new ItemViewHolder((LinearLayout) element
				.findViewById(R.id.right_top_element),
				R.id.right_top_element_circle,
				R.id.right_top_element_title,
				R.id.right_top_element_circle_image,
				R.id.right_top_element_circle_username));
		// A button id of zero or less skips that button, so leftButton or rightButton stays null.
		if (leftBtnid > 0){
			leftButton = (ImageView) element.findViewById(leftBtnid);
			leftButton.setOnClickListener(new LeftButtonClickListener(this));
		}

		if (rightBtnid > 0) {
			rightButton = (ImageView) element.findViewById(rightBtnid);
			rightButton.setOnClickListener(new RightButtonClickListener(this));
		}
		// Touch handling and the -1 indices are set here rather than in the constructor, so
		// drawing and listener callbacks only begin after this call or after initView.
		setOnTouchListener(this);
		resetItemBackgrounds();
		resetIndices();
	}

	/**
	 * Does the same touch setup as initViewData but keeps the current items, so it suits the items
	 * built by the constructor.
	 */
	public void initView(){
		setOnTouchListener(this);
		resetItemBackgrounds();
		resetIndices();
	}
	/////////////////////////////////触屏画线功能实现(begin)　/////////////////////////////////

	private int findTouchedIndex(MotionEvent event) {
		// Returns the list position of the first item whose frame contains the event according to
		// ViewUtil, or -1 when the event is outside every frame.
		int i = 0;
		for (ItemViewHolder item : items) {
			if (ViewUtil.isInDocUnitViewWithActoinBarHeight(event, item.frame)) {
				return i;
			}
			++i;
		}
		return -1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//点击按下或移动时图标背景色进行不同的处理
		int i = 0;
		// Cleared on every event, so the dotted line only exists for an event that is a move. Down
		// and up events erase it at the next redraw.
		dottedPoints = null;
		for (ItemViewHolder item : items) {
			if (ViewUtil.isInDocUnitViewWithActoinBarHeight(event, item.frame)) {
				// Every item under the pointer is highlighted. Other items go back to the default
				// background unless they are the starting item or no item has started yet.
				item.image.setBackgroundResource(CircleLayoutParam.PressedCircleBackgroundColor);
				// lineState records the item touched before a drag has started, and later events
				// during the drag leave it alone.
				if (!lineState.isDoing()) {
					beginIndex = i; lineState.setBegin(true);
				}
			} else {
				if (beginIndex!=-1 && i!=beginIndex) item.image.setBackgroundResource(CircleLayoutParam.defaultCircleBackgroundColor);
			}
			++i;
		}

		/*********************************画布绘制虚线********************************/
		if (isEnabled()) {
			Log.i("CircleLayout", "start to drawline.");
			if (isEnabled()) {
				// On down, the start point and starting item are recorded. On move, a line from
				// the start point to the current point is stored. On up, the gesture is classified
				// and all state is reset.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = (int) event.getX();
						downY = (int) event.getY();
						invalidate();
						beginIndex =  findTouchedIndex(event);
						Log.i("CircleLayout", "---------draw line     down----------------------");
						break;
					case MotionEvent.ACTION_MOVE:
						dottedPoints = new int[]{downX, downY, (int) event.getX(), (int) event.getY()};
						invalidate();
						lineState.setDoing(true);
						break;
					case MotionEvent.ACTION_UP:
						endIndex = findTouchedIndex(event);
						Log.i("CircleLayout", "begin_index is " + beginIndex + ",  end_index   is  " + endIndex);
						// Lifting the finger on a different item than the start reports a
						// connection, for example onConnected(1, 0) for a drag from the top item
						// to the centre. Lifting on the same item reports a click. Each report is
						// made only when its CircleLayoutParam flag is set and a listener exists.
						if (endIndex >= 0 && beginIndex >= 0 && endIndex != beginIndex) {
							if (CircleLayoutParam.jumpWhenJoin2node){
								if (eventListener != null) eventListener.onConnected(beginIndex, endIndex);
							}
						}else if(endIndex == beginIndex && beginIndex >= 0){
                            if(CircleLayoutParam.jumpWhenclick1node){
                                if (eventListener != null) eventListener.onClicked(beginIndex);
                            }
                        }
						// The reset runs whatever the result, so backgrounds return to default and
						// both indices return to -1 for the next gesture.
						lineState.setEnd(true);
						resetItemBackgrounds();
						resetIndices();
						invalidate();
						break;
				}
				// Returning true only while enabled keeps the rest of the gesture coming to this
				// listener. A disabled layout returns false, although the highlight loop above has
				// already run.
				return true;
			}
		}
		return false;
	}

	@Override
	protected void  onDraw(Canvas canvas){
		super.onDraw(canvas);
		// Draws only while dottedPoints holds a move and the drag began on an item, so a drag
		// started in empty space shows no line.
		if(dottedPoints!=null){
			lineLayout.setCanvas(canvas);//画布
			lineLayout.setPaint(paint);//画笔
			if(beginIndex>=0) lineLayout.drawDottedAL(dottedPoints[0], dottedPoints[1],
					dottedPoints[2], dottedPoints[3]);
		}
	}

	//重置圆头像的背景
	private void resetItemBackgrounds(){
		// Every item goes back to the default circle background, including any highlighted start
		// item.
		for (ItemViewHolder item : items){
			item.image.setBackgroundResource(CircleLayoutParam.defaultCircleBackgroundColor);
		}
	}

	//重置编号
	private void resetIndices(){beginIndex=endIndex=-1;}
	/////////////////////////////////　触屏画线功能实现(end)/////////////////////////////////

	/////////////////////////////////////点击事件响应(begin)/////////////////////////////////
	CircleEventListener eventListener;

	public View.OnClickListener getLeftAction() {
		return leftAction;
	}

	/**
	 * Attaches the action to the arrow made in the constructor, not to leftButton from
	 * initViewData. If the arrow does not exist yet, the action is only stored.
	 */
	public void setLeftAction( View.OnClickListener leftAction ) {
		this.leftAction = leftAction;
		if ( leftArrow != null ) {
			leftArrow.setOnClickListener( leftAction );
		}
	}


	public View.OnClickListener getRightAction() {
		return rightAction;
	}

	/**
	 * Works the same way as setLeftAction, for the right arrow.
	 */
	public void setRightAction( View.OnClickListener rightAction ) {
		this.rightAction = rightAction;
		if ( rightArrow != null ) {
			rightArrow.setOnClickListener( rightAction );
		}
	}


	public CircleEventListener getCircleEventListener() {
		return eventListener;
	}

	/**
	 * Receives the onClicked and onConnected calls from onTouch. If it is null, gestures still
	 * highlight items and draw the line, but nothing is reported.
	 */
	public void setCircleEventListener(CircleEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * The adapter is only read by show, so show must be called after setting the adapter for its
	 * data to appear.
	 */
	public void setAdapter(CircleAdapter adapter) {
		this.adapter = adapter;
	}


}
