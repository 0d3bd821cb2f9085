/*
 * Lists recorded voice clips, each row with a play/pause icon and a seekable progress view, and
 * drives one shared MediaPlayer supplied through setmMediaPlayer. Each row owns an EventListener
 * that handles taps, seeks from the progress view, playback completion and timer messages. The
 * listener of the last clicked row is handed to a single DelayThread, which posts a message every
 * 100 ms so handleMessage can copy the player's position into the playing clip's currentProgress.
 * Play state and progress live on the RecorderModle items, so getView can redraw recycled rows
 * from them.
 */
package com.synetec.keepcarhelp.workbench_modle.repair.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synetec.keepcarhelp.base.BaseListAdapter;
import com.synetec.keepcarhelp.modle.RecorderModle;
import com.synetec.keepcarhelp.view.VoiceProgressView;
import com.synetec.keepcarhelp_storeclerk.R;

import java.io.IOException;
import java.util.ArrayList;

public class VoiceAdapter extends BaseListAdapter {

	boolean threadIsOpen = true;
	DelayThread delayThread ;

	public VoiceAdapter(Context _context, ArrayList _data) {
		super(_context, _data);

		// The tick interval is 100 ms; the thread is only started on the first play.
		delayThread = new DelayThread(100);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repair_voice, parent, false);
			viewHolder.viewVoice=(VoiceProgressView)convertView.findViewById(R.id.view_voice);
			viewHolder.ivPlay=(ImageView)convertView.findViewById(R.id.iv_play);
			// The listener is created once per row view and kept with it, and its position is
			// updated below each time the row is reused.
			viewHolder.playOnClickListener=new EventListener();
			viewHolder.ivPlay.setOnClickListener(viewHolder.playOnClickListener);
			viewHolder.playOnClickListener.ivPlay=viewHolder.ivPlay;
			viewHolder.playOnClickListener.viewVoice=viewHolder.viewVoice;
			viewHolder.viewVoice.setVoiceCallback(viewHolder.playOnClickListener);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		final RecorderModle bean = (RecorderModle)dataList.get(position);

		// Position changes whenever the view is recycled, so the listener always acts on the item
		// the row currently shows.
		viewHolder.playOnClickListener.position=position;
		viewHolder.viewVoice.setProgress(bean.currentProgress);
		if (bean.isPlay)
			viewHolder.ivPlay.setImageResource(R.mipmap.iv_voice_pause);
		else
			viewHolder.ivPlay.setImageResource(R.mipmap.iv_voice_play);

		return convertView;
	}

	MediaPlayer mMediaPlayer;
	public void setmMediaPlayer(MediaPlayer mMediaPlayer){
		this.mMediaPlayer = mMediaPlayer;
		if(this.mMediaPlayer != null) {
			// The player is started again after every seek, so seeking from the progress view
			// resumes playback.
			this.mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mp.start();
				}
			});
		}
	}


	public void setThreadIsOpen(boolean threadIsOpen) {
		this.threadIsOpen = threadIsOpen;
	}

	class EventListener extends Handler implements View.OnClickListener, VoiceProgressView.VoiceCallback, MediaPlayer.OnCompletionListener {

		VoiceProgressView viewVoice;
		ImageView ivPlay;
		int position;
		RecorderModle playingBean;

		@Override
		public void onClick(View v) {
			if(mMediaPlayer!=null) {
				if (((RecorderModle) dataList.get(position)).isPlay) {
					mMediaPlayer.stop();
					((RecorderModle) dataList.get(position)).isPlay = false;
					ivPlay.setImageResource(R.mipmap.iv_voice_play);
				} else {
					// Clearing every item's flag leaves at most one clip marked as playing, and
					// notifyDataSetChanged redraws the other rows with the play icon.
					for (int i = 0; dataList != null && i < dataList.size(); i++) {
						((RecorderModle) dataList.get(i)).isPlay = false;
					}
					((RecorderModle) dataList.get(position)).isPlay = true;
					notifyDataSetChanged();
					try {
						playingBean = (RecorderModle) dataList.get(position);
						delayThread.playOnClickListener = this;
						if (!delayThread.isAlive()) {
							delayThread.start();
						}
						mMediaPlayer.reset();
						mMediaPlayer.setDataSource(((RecorderModle) dataList.get(position)).file);
						mMediaPlayer.prepare();
						((RecorderModle) dataList.get(position)).time = mMediaPlayer.getDuration()/1000;
						mMediaPlayer.start();
						// Playback resumes from the saved percentage: time × progress × 10 gives
						// milliseconds, so 30 s at progress 50 seeks to 15000 ms.
						mMediaPlayer.seekTo(((RecorderModle)dataList.get(position)).time*
								((RecorderModle) dataList.get(position)).currentProgress*10);

						mMediaPlayer.setOnCompletionListener(this);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void updateProgress(int progress) {
			// The new progress is saved even when the clip is not playing, so the next play starts
			// from it.
			if(mMediaPlayer!=null) {
				((RecorderModle) dataList.get(position)).currentProgress = progress;
				if (((RecorderModle) dataList.get(position)).isPlay) {
					mMediaPlayer.seekTo(((RecorderModle)dataList.get(position)).time*progress*10);
				}
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			playingBean.isPlay = false;
			playingBean.currentProgress=0;
			// The row may have been recycled for another item, so its views are reset only if it
			// still shows the clip that finished.
			if (dataList.get(position) == playingBean) {
				ivPlay.setImageResource(R.mipmap.iv_voice_play);
				viewVoice.setProgress(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {

			// Ticks that arrive while nothing is playing are ignored.
			if(mMediaPlayer!=null&& playingBean != null && playingBean.isPlay) {
				float mCurrent = mMediaPlayer.getCurrentPosition();
				float mMax = mMediaPlayer.getDuration();
				// This is the playback percentage; for example, 4500 ms of 9000 ms gives 50.
				playingBean.currentProgress = (int)(100*mCurrent/mMax);
				if (dataList.get(position) == playingBean)
					viewVoice.setProgress(playingBean.currentProgress);
			}
		}
	}


	class ViewHolder{
		VoiceProgressView viewVoice;
		ImageView ivPlay;
		EventListener playOnClickListener;
	}

	public class DelayThread extends Thread {
		int milliseconds;
		EventListener playOnClickListener;
		public DelayThread(int i) {
			milliseconds = i;
		}

		@Override
		public void run() {
			// The loop runs until setThreadIsOpen(false) is called. Each pass sleeps and then
			// posts an empty message, so the progress update runs in handleMessage on the
			// handler's thread rather than on this one.
			while (threadIsOpen) {
				try {
					sleep(milliseconds);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				playOnClickListener.sendEmptyMessage(0);
			}

		}
	}
}
