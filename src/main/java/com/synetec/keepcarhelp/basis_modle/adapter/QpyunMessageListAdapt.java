/*
 * Renders a mixed message list in which each element is either a GetReceiverMessage or a
 * GetPlatMsgList. getView checks the element's runtime type and fills the same title, time, body
 * and unread-indicator views from that type's fields. Both types follow the same layout: a read
 * flag picks the colour set and the indicator's visibility, and the time falls back from
 * updatedate to createdate. Only the platform message body is treated as HTML, with inline images
 * loaded by URLImageGetter and clickable links.
 */
package com.synetec.keepcarhelp.basis_modle.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.keepcarhelp.basis_modle.modle.GetPlatMsgList;
import com.synetec.keepcarhelp.basis_modle.modle.GetReceiverMessage;
import com.synetec.keepcarhelp.common.util.URLImageGetter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp_storeclerk.R;

import java.util.List;

public class QpyunMessageListAdapt extends BaseAdapter {
    Context context;
    /**
     * Holds elements of two unrelated model types, so it is typed as Object and getView has to
     * branch on instanceof.
     */
    List<Object> mList;

    public QpyunMessageListAdapt(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_qpyun_message_list_item, null);
            viewHolder.tvQpyunTitle = (TextView) convertView.findViewById(R.id.tv_qpyun_title);
            viewHolder.tvQpyunTime = (TextView) convertView.findViewById(R.id.tv_qpyun_time);
            viewHolder.tvMessageDescripe = (TextView) convertView.findViewById(R.id.tv_message_descripe);
            viewHolder.ivMessageIndicate = (ImageView) convertView.findViewById(R.id.iv_message_indicate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Object obj = mList.get(position);
        if (obj instanceof GetReceiverMessage) {
            GetReceiverMessage message = (GetReceiverMessage) obj;
            // An isreader value of 1 means read: the indicator dot is hidden and the muted colours
            // are used. Any other value, 0 included, counts as unread.
            if (message.isreader == 1) {
                viewHolder.ivMessageIndicate.setVisibility(View.GONE);
                viewHolder.tvQpyunTitle.setTextColor(context.getResources().getColor(R.color.message_rder_title_color));
                viewHolder.tvQpyunTime.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
                viewHolder.tvMessageDescripe.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
            } else {
                viewHolder.ivMessageIndicate.setVisibility(View.VISIBLE);
                viewHolder.tvQpyunTitle.setTextColor(context.getResources().getColor(R.color.message_no_rder_title_color));
                viewHolder.tvQpyunTime.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
                viewHolder.tvMessageDescripe.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
            }
            viewHolder.tvQpyunTitle.setText(message.title);
            // The updated time takes priority, and the creation time is shown only when updatedate
            // is empty.
            if (!StringUtil.isEmpty(message.updatedate)) {
                viewHolder.tvQpyunTime.setText(message.updatedate);
            } else {
                viewHolder.tvQpyunTime.setText(message.createdate);
            }
            viewHolder.tvMessageDescripe.setText(message.content);
        } else if (obj instanceof GetPlatMsgList) {
            GetPlatMsgList message = (GetPlatMsgList) obj;
            // For platform messages the read state comes from operation, again with 1 meaning read
            // and every other value meaning unread.
            if (message.operation == 1) {
                viewHolder.ivMessageIndicate.setVisibility(View.GONE);
                viewHolder.tvQpyunTitle.setTextColor(context.getResources().getColor(R.color.message_rder_title_color));
                viewHolder.tvQpyunTime.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
                viewHolder.tvMessageDescripe.setTextColor(context.getResources().getColor(R.color.message_rder_content_color));
            } else {
                viewHolder.ivMessageIndicate.setVisibility(View.VISIBLE);
                viewHolder.tvQpyunTitle.setTextColor(context.getResources().getColor(R.color.message_no_rder_title_color));
                viewHolder.tvQpyunTime.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
                viewHolder.tvMessageDescripe.setTextColor(context.getResources().getColor(R.color.message_no_rder_content_color));
            }
            viewHolder.tvQpyunTitle.setText(message.title);
            if (!StringUtil.isEmpty(message.updatedate)) {
                viewHolder.tvQpyunTime.setText(message.updatedate);
            } else {
                viewHolder.tvQpyunTime.setText(message.createdate);
            }
            // The contents are parsed as HTML. The image getter is bound to this TextView so it
            // can fill in img tags, and a null tag handler means unknown tags are ignored.
            try {
                String conStr = message.contents;
                // The link movement method has to be set for anchor spans produced by
                // Html.fromHtml to react to taps.
                viewHolder.tvMessageDescripe.setMovementMethod(LinkMovementMethod.getInstance());
                URLImageGetter ReviewImgGetter = new URLImageGetter(context,viewHolder.tvMessageDescripe);
                viewHolder.tvMessageDescripe.setText(Html.fromHtml(conStr, ReviewImgGetter, null));
            } catch (Exception ex) {
                viewHolder.tvMessageDescripe.setText(message.contents);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvQpyunTitle, tvQpyunTime, tvMessageDescripe;
        ImageView ivMessageIndicate;
    }
}
