/*
 * A TipDialog preset with the out-of-area return message; it only sets the title and content.
 */
package ltd.cccx.zc.dialog;

/**
 * 不在还车区域提示
 */
public class NoTipDialog extends TipDialog {

    public NoTipDialog() {
        mTitle = "还车提示";
        mContent = "您当前不在还车区域内，请将车辆骑行至附近还车点后再还车；在区域外还车需支付调度费。";
    }

    public static NoTipDialog newInstance() {
        return new NoTipDialog();
    }
}
