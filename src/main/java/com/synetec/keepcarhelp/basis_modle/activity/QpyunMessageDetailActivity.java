/*
 * Shows the detail of one message and reports it to the server as read when it is still unread.
 * initdate runs first: it takes either a receiver message ("getreceivermessage") or a platform
 * notice ("getplatmsglist") from the intent. For an unread item it starts the read request chosen
 * by the int extra "type". initView then sets the title by type and fills the text views from
 * whichever object was found. The read requests call setResult(RESULT_OK) on success, so the
 * launching screen can tell that a message changed state once this one finishes.
 */
package com.synetec.keepcarhelp.basis_modle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.keepcarhelp.base.BaseActivity;
import com.synetec.keepcarhelp.base.BaseApplication;
import com.synetec.keepcarhelp.basis_modle.modle.GetPlatMsgList;
import com.synetec.keepcarhelp.basis_modle.modle.GetReceiverMessage;
import com.synetec.keepcarhelp.common.util.URLImageGetter;
import com.synetec.keepcarhelp.util.StringUtil;
import com.synetec.keepcarhelp.util.ToastUtil;
import com.synetec.keepcarhelp.util.okhttp.Param;
import com.synetec.keepcarhelp.util.okhttp.ResponseCallback;
import com.synetec.keepcarhelp.util.okhttp.ReturnValue;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.Serializable;

import okhttp3.Call;

/**
 * 平台消息
 */
public class QpyunMessageDetailActivity extends BaseActivity implements
		View.OnClickListener {

	GetReceiverMessage getreceivermessage;
	GetPlatMsgList getplatmsglist;
	/**
	 * Read from the "type" extra with -1 as the default; 0, 2 and 3 select the title, and 2 and 3
	 * select which read request a receiver message gets.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qpyun_message_detail);
		initdate();
		initView();
	}

	private void initdate() {
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", -1);
			Serializable serializable = intent
					.getSerializableExtra("getreceivermessage");
			// The receiver-message extra takes precedence: the platform notice is read only when
			// this extra is absent, so only one of the two fields is filled from the intent.
			if (serializable != null) {

				getreceivermessage = (GetReceiverMessage) serializable;
				if (type == 3) {
					// An isreader value other than 1 counts as unread, so messages already read
					// send no request; a type other than 2 or 3 also sends none.
					if (getreceivermessage.isreader != 1) {
						setMessageRead(getreceivermessage.id);
					}
				} else if (type == 2) {
					if (getreceivermessage.isreader != 1) {
						setInternalMessageRead(getreceivermessage.id);
					}
				}
			} else {
				getplatmsglist = (GetPlatMsgList) intent
						.getSerializableExtra("getplatmsglist");
				// For platform notices the read marker is operation rather than isreader; any
				// value other than 1 triggers updatePlatById.
				if (getplatmsglist.operation != 1) {
					updatePlatById(getplatmsglist.id);
				}
			}
		}
	}

	private void initView() {
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setVisibility(View.VISIBLE);
		rl_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Any other type, including the default -1, leaves the layout's own title text in place.
		if (type == 0) {
			tv_title.setText("平台消息");
		} else if (type == 2) {
			tv_title.setText("内部消息");
		} else if (type == 3) {
			tv_title.setText("外部消息");
		}
		TextView tv_message_title = (TextView) findViewById(R.id.tv_message_title);
		TextView tv_message_content = (TextView) findViewById(R.id.tv_message_content);
		TextView tv_company = (TextView) findViewById(R.id.tv_company);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		if (getreceivermessage != null) {
			tv_message_title.setText(getreceivermessage.title);
			tv_message_content.setText(getreceivermessage.content);
			tv_company.setText(getreceivermessage.sendcompanyname);
			// Receiver messages show updatedate when present and fall back to createdate; when
			// both are empty the time view keeps its layout text.
			if (!StringUtil.isEmpty(getreceivermessage.updatedate)) {
				tv_time.setText(StringUtil.formatDate(StringUtil
						.parseDate2(getreceivermessage.updatedate)));
			} else {
				if (!StringUtil.isEmpty(getreceivermessage.createdate)) {
					tv_time.setText(StringUtil.formatDate(StringUtil
							.parseDate2(getreceivermessage.createdate)));
				}
			}
		} else {
			tv_message_title.setText(getplatmsglist.title);

			String valueStr = getplatmsglist.contents;

			if (!StringUtil.isEmpty(valueStr)) {
				// Platform contents are HTML: LinkMovementMethod makes links inside it tappable,
				// and URLImageGetter, bound to tv_message_content, supplies the drawables for img
				// tags. Empty contents leave the view's layout text.
				tv_message_content.setMovementMethod(LinkMovementMethod
						.getInstance());
				URLImageGetter ReviewImgGetter = new URLImageGetter(this,
						tv_message_content);
				tv_message_content.setText(Html.fromHtml(valueStr,
						ReviewImgGetter, null));
			}

			tv_company.setText("汽配云平台");
			if (!StringUtil.isEmpty(getplatmsglist.createdate)) {
				tv_time.setText(StringUtil.formatDate(StringUtil
						.parseDate2(getplatmsglist.createdate)));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 设置公告为已读
	 * 
	 */
	protected void updatePlatById(final String id) {
		Param param = new Param("MessageAction.UpdatePlatById");
		// The shard id and rentid both come from the logged-in user's userRentId; the user id and
		// the notice id are both passed through StringUtil.subZeroAndDot before sending.
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("rentid", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("chainid",BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("userid", StringUtil.subZeroAndDot(BaseApplication.getInstance().userBean.dateCenterId));
		param.setParameter("id", StringUtil.subZeroAndDot(id));
		param.setParameter("isread", 1);
		okHttpManage.execRequest(QpyunMessageDetailActivity.this,
				requestManage.postDataRequest(QpyunMessageDetailActivity.this, param),
				new ResponseCallback() {
					@Override
					public void onSuccess(ReturnValue returnValue) {
						// RESULT_OK is set only on success; error and failure leave the default
						// result, so the caller sees no change.
						setResult(RESULT_OK);
					}
					@Override
					public void onError(Call call, ReturnValue returnValue) {
						
					}
					@Override
					public void onFailure(ReturnValue returnValue) {
						
					}
				});
	}
	protected void setInternalMessageRead(String id) {
	}
	/**
	 * 设置外部消息为已读
	 * 
	 */
	protected void setMessageRead(final String id) {
		// Unlike updatePlatById, this request uses the keys UserId, XpartId and MessageId, adds
		// the user's userXpartsId, and shows the server's message as a toast on success.
		Param param = new Param("MessageAction.SetMessageRead");
		param.ShardId = BaseApplication.getInstance().userBean.userRentId;
		param.setParameter("rentid", BaseApplication.getInstance().userBean.userRentId);
		param.setParameter("chainid", BaseApplication.getInstance().userBean.userChainId);
		param.setParameter("UserId", StringUtil.subZeroAndDot(BaseApplication.getInstance().userBean.dateCenterId));
		param.setParameter("XpartId", BaseApplication.getInstance().userBean.userXpartsId);
		param.setParameter("isread", 1);
		param.setParameter("MessageId",StringUtil.subZeroAndDot(id));
		okHttpManage.execRequest(QpyunMessageDetailActivity.this,
				requestManage.postDataRequest(QpyunMessageDetailActivity.this, param),
				new ResponseCallback() {
			@Override
			public void onSuccess(ReturnValue returnValue) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
				setResult(RESULT_OK);
			}
			@Override
			public void onError(Call call, ReturnValue returnValue) {
				
			}
			@Override
			public void onFailure(ReturnValue returnValue) {
				
			}
		});
	}

}
