/*
 * Shows a payment dialog with the order amount and description from a PayInfo and a grid of
 * payment options built from the given list. The constructor sets the layout, wires the views in
 * initView, fills them in initData, and then shows itself unless the activity is finishing, so
 * getInstance alone puts it on screen. Taps on the back arrow and on grid items go to an
 * OnPayWaySelectListener. That listener is set only after getInstance returns, and until then the
 * taps do nothing. Grid positions index the same list the caller passed in.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.PayWayList;
import com.rallabex.sdk.base.utils.ResourceUtil;

import java.util.List;

/**
 * 支付方式列表显示相关ui控制
 */
public class PayListDialog extends BaseDialog {
    private TextView tvAmount;
    private TextView tvDesc;
    private GridView gridViewPayWay;

    /**
     * The same list is handed to the adapter, so a grid position is also an index into this list.
     */
    private List<PayWayList.PayWay> payWayList;
    private OnPayWaySelectListener payWaySelectListener;
    private PayInfo payInfo;

    public static PayListDialog getInstance(Activity context, PayInfo payInfo, List<PayWayList.PayWay> payWayList) {
        return new PayListDialog(context, payInfo, payWayList);
    }

    private PayListDialog(Activity context, PayInfo payInfo, List<PayWayList.PayWay> payWayList) {
        super(context);

        // The dialog can't be closed by back or by an outside tap. The arrow only calls onCancel,
        // so closing the dialog is left to the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        this.payWayList = payWayList;
        this.payInfo = payInfo;

        // This must come before initView and initData, which find and fill views of this layout.
        setContentView(ResourceUtil.getLayoutId("wan_fragment_pay"));

        initView();
        initData();

        // Showing a dialog for a finishing activity can throw, so in that case the dialog is built
        // but stays hidden.
        if (context != null && !context.isFinishing()) {
            show();
        }
    }

    public void initView() {
        ((TextView) getViewByName("wan_tv_title")).setText("支付中心");
        // The logo view is reused as a back arrow.
        ImageView imgLogo = getViewByName("wan_img_logo");
        imgLogo.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_arrows_left"));
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payWaySelectListener != null) {
                    payWaySelectListener.onCancel();
                }
            }
        });

        tvAmount = getViewByName("wan_tv_pay_amount");
        tvDesc = getViewByName("wan_tv_pay_decs");
        gridViewPayWay = getViewByName("wan_gv_pay_way");

        gridViewPayWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (payWaySelectListener != null) {
                    // There is no bounds check: position comes from the adapter, whose count is
                    // this list's size.
                    payWaySelectListener.onSelect(position, payWayList.get(position));
                }
            }
        });
    }

    public void setOnPayWaySelectListener(OnPayWaySelectListener payWaySelectListener) {
        this.payWaySelectListener = payWaySelectListener;
    }

    public void initData() {
        // For example, an amount of 6 gives "¥ 6 元".
        String amount = "¥ " + payInfo.getAmount() + " 元";
        tvAmount.setText(amount);
        tvDesc.setText(payInfo.getDesc());
        PayWayAdapter adapterPayWay = new PayWayAdapter(payWayList);
        gridViewPayWay.setAdapter(adapterPayWay);
    }

    /**
     * 支付方式选择回调
     */
    public interface OnPayWaySelectListener {
        /**
         * 在不点击支付的情况下点击退出
         */
        void onCancel();

        /**
         * 选择了某种支付方式
         */
        void onSelect(int position, PayWayList.PayWay payWay);
    }

    /**
     * Lays out one grid cell per payment option, showing its name and an icon chosen from its pay
     * type.
     */
    public class PayWayAdapter extends BaseAdapter {
        private List<PayWayList.PayWay> payWayList;

        PayWayAdapter(List<PayWayList.PayWay> payWayList) {
            this.payWayList = payWayList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of an exception.
            return payWayList == null ? 0 : payWayList.size();
        }

        @Override
        public Object getItem(int position) {
            return payWayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are recycled. A new row is inflated and its views cached in a ViewHolder tag,
            // and a reused row gets its cached views back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId("wan_item_pay_way"), null);
                viewHolder.imgPayWay = convertView.findViewById(ResourceUtil.getResId("img_item_pay_way_icon"));
                viewHolder.tvPayWay = convertView.findViewById(ResourceUtil.getResId("tv_item_pay_way_name"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String name = payWayList.get(position).getPay_name();
            viewHolder.tvPayWay.setText(name);

            String payType = payWayList.get(position).getPay_type();
            // The default label sits in the first group, so any unlisted type falls through to the
            // wxpay icon. For example, "foo" shows wan_pay_icon_wxpay.
            switch (payType) {
                default:
                case "wxgfpay":
                case "wftpay":
                case "xcxpay":
                case "xzfpay":
                case "zwxpay":
                    viewHolder.imgPayWay.setBackgroundResource(ResourceUtil.getResMipmap("wan_pay_icon_wxpay"));
                    break;

                case "alipay":
                case "chalipay":
                    viewHolder.imgPayWay.setBackgroundResource(ResourceUtil.getResMipmap("wan_pay_icon_alipay"));
                    break;

                case "unionpay":
                case "chinapay":
                    viewHolder.imgPayWay.setBackgroundResource(ResourceUtil.getResMipmap("wan_pay_icon_ylpay"));
                    break;

                case "yeepay":
                    viewHolder.imgPayWay.setBackgroundResource(ResourceUtil.getResMipmap("wan_pay_icon_yhpay"));
                    break;
            }

            return convertView;
        }

        /**
         * Caches the two views of a row so recycled rows skip findViewById.
         */
        private class ViewHolder {
            ImageView imgPayWay;
            TextView tvPayWay;
        }
    }
}
