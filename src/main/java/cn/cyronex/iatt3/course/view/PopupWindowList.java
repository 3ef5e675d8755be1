/*
 * Builds and places a small context-menu popup for a chat or class message, offering praise, copy,
 * recall and delete actions. A caller constructs it with either a Chat (plus a type) or a
 * ClazzMsg, and the constructor also reads the screen size. The caller must then call
 * setAnchorView, and optionally setModal, before show. show inflates the menu, hides the actions
 * the message does not allow, measures the menu and places it beside the anchor's center. Each
 * button forwards to the ItemClicker, and hide dismisses the popup.
 */
package cn.cyronex.iatt3.course.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Chat;
import cn.cyronex.iatt3.bean.ClazzMsg;

public class PopupWindowList {

    private Context mContext;
    /**
     * Which of msg and clazzMsg is set depends on the constructor used; show uses msg when it is
     * non-null and otherwise reads clazzMsg.
     */
    private Chat msg;
    private PopupWindow mPopupWindow;
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;
    private View mMenuView;
    private View mAnchorView;
    private ItemClicker mItemClickListener;
    /**
     * Screen size in pixels from setHeightWidth; each stays 0 if the display reports 0 for that
     * axis.
     */
    private int mDeviceWidth;
    private int mDeviceHeight;
    private boolean mModal;
    private IatApplication iApp;
    private ClazzMsg clazzMsg;
    /**
     * Set only by the Chat constructor; 0 hides the praise action, so popups built from a ClazzMsg
     * never show it.
     */
    private int type;

    public PopupWindowList(Context context, Chat msg, IatApplication iApp, int type, ItemClicker clicker) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        this.mContext = context;
        this.mItemClickListener = clicker;
        this.msg = msg;
        this.iApp = iApp;
        this.type = type;
        // The screen size is captured once here, so a rotation after construction is not reflected
        // unless setHeightWidth is called again.
        setHeightWidth();
    }

    public PopupWindowList(Context context, ClazzMsg clazzMsg, IatApplication iApp, ItemClicker clicker) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        this.mContext = context;
        this.mItemClickListener = clicker;
        this.clazzMsg = clazzMsg;
        this.iApp = iApp;
        setHeightWidth();
    }

    /**
     * Does nothing before the first show or after dismissal, because isShowing returns false in
     * those cases.
     */
    public void hide() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (mPopupWindow == null) {
            return false;
        } else {
            return mPopupWindow.isShowing();
        }
    }

    /**
     * Returns the view's bounds in screen coordinates, or null if the view is null or
     * getLocationOnScreen throws a NullPointerException; show skips displaying the popup when it
     * gets null.
     */
    public Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) {
            return null;
        }
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Must be a non-null view by the time show runs, which otherwise throws
     * IllegalArgumentException.
     */
    public void setAnchorView(@Nullable View anchorView) {
        this.mAnchorView = anchorView;
    }

    public void setHeightWidth() {
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        if (size.x != 0) {
            mDeviceWidth = size.x;
        }
        if (size.y != 0) {
            mDeviceHeight = size.y;
        }
    }

    /**
     * Read only in show, where it becomes the popup's focusability, so it must be set before show
     * to take effect.
     */
    public void setModal(boolean modal) {
        this.mModal = modal;
    }

    public void show() {
        if (mAnchorView == null) {
            throw new IllegalArgumentException(
                    "PopupWindow show location view can  not be null");
        }
        // The default width is a third of the screen, so a 1080 px wide display gives 360 px; the
        // value is kept across later show calls.
        if (mPopupWindowWidth == 0) {
            mPopupWindowWidth = mDeviceWidth / 3;
        }
        if (mPopupWindowHeight == 0) {
            if (mPopupWindowHeight > mDeviceHeight / 2)
                mPopupWindowHeight = mDeviceHeight / 2;
        }

        LayoutInflater layoutInflater = (LayoutInflater) mContext
             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The menu is inflated again on every show, so visibility changes from an earlier show do
        // not carry over.
        mMenuView = layoutInflater.inflate(R.layout.publish_dialog, null);

        TextView dianzan = (TextView) mMenuView.findViewById(R.id.parise);
        TextView fuzhi = (TextView) mMenuView.findViewById(R.id.copy);
        TextView shanc = (TextView) mMenuView.findViewById(R.id.reback);
        TextView chexiao = (TextView) mMenuView.findViewById(R.id.delete);

        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onParise();
            }
        });

        fuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onCopy();
            }
        });

        shanc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onreBack();
            }
        });

        chexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onDelete();
            }
        });

        if (type == 0) {
            dianzan.setVisibility(View.GONE);
        } else {
            dianzan.setVisibility(View.VISIBLE);
        }

        if (msg != null) {
            // A getIsParise value of 1 makes the button offer to cancel the praise instead of
            // adding one.
            if (msg.getIsParise() == 1) {
                dianzan.setText(mContext.getString(R.string.cancel_praise));
            } else {
                dianzan.setText(mContext.getString(R.string.praise));
            }
            if (msg.getCreaterId() != iApp.getOwnId()) {
                //不是自己的消息 不能撤回
                shanc.setEnabled(false);
                shanc.setVisibility(View.GONE);
            }
            if (msg.getData().getMimeType() != 1) {
                //消息不是文本类型 不能复制
                fuzhi.setEnabled(false);
                fuzhi.setVisibility(View.GONE);
            }
            if (System.currentTimeMillis() - msg.getTime() > 2 * 60 * 1000) {
                //消息发送2分钟后 不能撤回
                shanc.setEnabled(false);
                shanc.setVisibility(View.GONE);
            }
        } else {
            // The class-message branch compares creator ids with equals against getLastTeaId and
            // sets no time limit on recall.
            if (!clazzMsg.getCreaterId().equals(iApp.getLastTeaId())) {
                //不是自己的消息 不能撤回
                shanc.setEnabled(false);
                shanc.setVisibility(View.GONE);
            }
            if (clazzMsg.getData().getMimeType() != 1) {
                //消息不是文本类型 不能复制
                fuzhi.setEnabled(false);
                fuzhi.setVisibility(View.GONE);
            }
        }


        // Measuring at the fixed width with an unspecified height gives the menu's natural height
        // once the hidden buttons are gone. That height is then capped at half the screen: on a
        // 1920 px display, a 600 px menu stays 600 and an 1100 px menu becomes 960.
        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(mPopupWindowWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopupWindowHeight = Math.min(mMenuView.getMeasuredHeight(), mDeviceHeight / 2);

        // The window itself wraps its content in height; mPopupWindowHeight is used only to shift
        // the popup upward below.
        mPopupWindow = new PopupWindow(mMenuView, mPopupWindowWidth, ActionBar.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(mModal);
        // A non-null background drawable is what lets PopupWindow handle outside touches and the
        // back key on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

        Rect location = locateView(mAnchorView);
        if (location != null) {
            // Trace: screen 1080x1920, anchor center at (800, 1200), width 360, height 300. The
            // center is in the right half, so x becomes 440; it is in the lower half, so y becomes
            // 900. The popup is then shown at (260, 900).
            int x = location.left + mAnchorView.getWidth() / 2;
            if (x > mDeviceWidth / 2)
                x = x - mPopupWindowWidth;
            int y = location.top + mAnchorView.getHeight() / 2;
            if (y > mDeviceHeight / 2)
                y = y - mPopupWindowHeight;
            mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, x - 180, y);
        }
    }

    public interface ItemClicker {
        /**
         * Clicks only invoke these callbacks; the popup stays open until the caller calls hide.
         */
        void onParise();//点赞或取消点赞

        void onCopy();//复制

        void onreBack();//撤回

        void onDelete();//删除

    }

}
