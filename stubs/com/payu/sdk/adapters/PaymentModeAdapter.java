// Replaces com.payu.sdk.adapters.PaymentModeAdapter (PayU payment SDK): working list adapter of this
// billing stand-in; one row of text per payment mode, getItem(i) is the mode.
package com.payu.sdk.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.payu.sdk.PayU.PaymentMode;

public class PaymentModeAdapter extends BaseAdapter {

    private final Context mContext;
    private final PaymentMode[] mModes;

    public PaymentModeAdapter(Context context, PaymentMode[] modes) {
        mContext = context;
        mModes = modes;
    }

    @Override
    public int getCount() {
        return mModes.length;
    }

    @Override
    public Object getItem(int position) {
        return mModes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        switch (mModes[position]) {
            case CC:
                row.setText("Credit/Debit Card");
                break;
            case DC:
                row.setText("Debit Card");
                break;
            default:
                row.setText("Net Banking");
        }
        return row;
    }
}
