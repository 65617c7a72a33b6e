/*
 * Shows the default feedback conversation from MainActivity.agent as a list and lets the user add
 * replies to it. onCreate takes the conversation before initView, because the ReplyAdapter built
 * there reads the conversation's reply list on every count, item and view call, so the list shows
 * whatever replies the conversation holds at that moment. Sending adds the text as a user reply
 * and refreshes the list at once, so the reply shows while the sync runs. When the sync reports
 * sent replies the list refreshes again, so the sending and failed marks on user rows can change.
 */
package com.dravinex.babycamera.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravinex.babycamera.R;
import com.umeng.fb.Conversation;
import com.umeng.fb.Reply;

/**
 * The feedback conversation of MainActivity.agent, oldest reply first, and a field to send a reply.
 */
public class FeedbackActivity extends BaseActivity {
	private LinearLayout ll_actionbar_left;
	private ImageView iv_actionbar_left;
	private TextView actionbar_title;

	private ListView fb_reply_list;
	private EditText fb_send_content;
	private Button fb_send_btn;

	private Conversation mConversation;
	private ReplyAdapter adapter;
	private LayoutInflater mInflater;
	/**
	 * Formats each reply's date as minutes precision; reply.date goes through new Date(long), so
	 * it is read as milliseconds since the epoch.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mInflater = LayoutInflater.from(this);
		mConversation = MainActivity.agent.getDefaultConversation();
		initView();
	}

	private void initView() {
		ll_actionbar_left = (LinearLayout) findViewById(R.id.ll_actionbar_left);
		// Padding from the padding dimension on both sides and a height matching the bar give the
		// back button a touch area the bar's full height.
		ll_actionbar_left.setPadding(
				(int) getResources().getDimension(R.dimen.padding), 0,
				(int) getResources().getDimension(R.dimen.padding), 0);
		ll_actionbar_left.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ll_actionbar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setImageResource(R.drawable.back);
		actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		actionbar_title.setText(getResources().getString(R.string.user_feedback));

		fb_reply_list = (ListView) findViewById(R.id.fb_reply_list);
		adapter = new ReplyAdapter();
		fb_reply_list.setAdapter(adapter);

		fb_send_content = (EditText) findViewById(R.id.fb_send_content);
		fb_send_btn = (Button) findViewById(R.id.fb_send_btn);
		fb_send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = fb_send_content.getText().toString();
				// Empty text sends nothing and leaves the field as it is.
				if (TextUtils.isEmpty(content)) {
					return;
				}
				fb_send_content.setText("");
				// The reply goes into the local list before the sync, so the refresh right after
				// already shows it, and its status drives the marks in getView.
				mConversation.addUserReply(content);
				adapter.notifyDataSetChanged();
				mConversation.sync(new Conversation.SyncListener() {
					@Override
					public void onSendUserReply(List<Reply> sent) {
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	private class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mConversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return mConversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Type 0 is a user reply and type 1 any other reply, so the list hands a recycled row only
		 * to a reply of the same kind.
		 */
		@Override
		public int getItemViewType(int position) {
			return Reply.TYPE_USER.equals(((Reply) getItem(position)).type) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Reply reply = (Reply) getItem(position);
			boolean user = getItemViewType(position) == 0;
			// A recycled row already has the layout for its type, so only new rows are inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(user ? R.layout.custom_fb_user_reply
						: R.layout.custom_fb_dev_reply, null);
			}
			((TextView) convertView.findViewById(R.id.fb_reply_content)).setText(reply.content);
			((TextView) convertView.findViewById(R.id.fb_reply_date)).setText(dateFormat
					.format(new Date(reply.date)));
			// Only user rows have the progress bar and failed mark; both are set on every bind, so
			// a recycled user row does not keep the marks of its last reply.
			if (user) {
				convertView.findViewById(R.id.fb_reply_progressBar).setVisibility(
						Reply.STATUS_SENDING.equals(reply.status) ? View.VISIBLE : View.GONE);
				convertView.findViewById(R.id.fb_reply_state_failed).setVisibility(
						Reply.STATUS_FAILED.equals(reply.status) ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}
}
