/*
 * Plays one bundled audio track full screen while a background slideshow follows the track
 * position, keeping the screen on and pausing for phone calls. onCreate sets up the wake lock,
 * call listener, first image, player, handler and touch listener, then starts the poll: the worker
 * from runThread sleeps 50 ms and messages mHandler, which advances the slide once the track
 * reaches the next slideTime entry and then calls runThread again. Swipes move counter,
 * currentCounter and slideTimecounter together and seek the player to match. Every image load
 * falls back to smaller decodes on OutOfMemoryError. Completion, back and destroy all end in
 * finish, which exits the process.
 */
package com.zalrarel.vandemantram;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

public class MediaPlayerActivity extends Activity {
	private MediaPlayer media_player;
	public long currentPos;
	CallListener cl;
	TelephonyManager tm;
	ImageView im1, im2;
	float downXValue, downYValue;
	float currentX, currentY;
	float value;
	Handler mHandler;
	Thread firstThread;
	RelativeLayout pprl;
	Context appContext;
	/**
	 * Index into slideTime of the next switch still due; once it reaches slideTime.length the
	 * handler stops advancing on its own.
	 */
	int slideTimecounter = 0;
	int imageChangeCounter = 1;
	Bitmap bmp;
	BitmapDrawable bmpdraw;
	/**
	 * Index of the image now shown; the handler and both swipe directions keep it equal to
	 * slideTimecounter.
	 */
	int counter = 0;
	private boolean interstitialCanceled = false;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private InterstitialAd interstitial;
	protected static final int TIMER_RUNTIME = 10000;
	/**
	 * Backgrounds in show order; imageArr[0] is shown at start.
	 */
	private int[] imageArr = { R.drawable.gallery1, R.drawable.gallery2,
			R.drawable.gallery3, R.drawable.gallery4, R.drawable.gallery5,
			R.drawable.gallery6, R.drawable.gallery7 };
	/**
	 * Track positions in ms where the next image appears: slideTime[i] switches to imageArr[i +
	 * 1], so there is one entry fewer than images and image i starts at slideTime[i - 1].
	 */
	private int[] slideTime = { 20000, 40000, 100000, 130000, 150000,
			170000 };
	int position;

	/**
	 * Copy of counter used by swipes and pausePlayer; set equal to counter after every change.
	 */
	int currentCounter;
	int pauseslideTime = 0;
	/**
	 * Shared decode options; each fallback sets inSampleSize right before decoding, so a value
	 * left from an earlier fallback never carries over.
	 */
	BitmapFactory.Options opt = new BitmapFactory.Options();
	PowerManager pm;
	PowerManager.WakeLock wl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		setContentView(R.layout.activity_mediaplayer);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, ""
				+ getResources().getString(R.string.app_name));
		// The dim wake lock keeps the screen on during playback. It is held while this screen is in
		// front: onPause releases it, onResume takes it again, and finish releases it.
		wl.acquire();

		cl = new CallListener();
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(cl, PhoneStateListener.LISTEN_CALL_STATE);
		pprl = (RelativeLayout) findViewById(R.id.pprl);
		this.appContext = this;

		// If the full-size image does not fit in memory it is decoded again at sample size 2, then
		// 3, then 4; sample size n keeps every n-th pixel each way, so 2 needs about a quarter of
		// the memory. If all four fail only a message is shown and the background is left
		// unchanged.
		try {
			pprl.setBackgroundResource(imageArr[0]);
		} catch (OutOfMemoryError e) {
			opt.inSampleSize = 2;
			try {
				bmp = BitmapFactory
						.decodeResource(getResources(), imageArr[0], opt);
				bmpdraw = new BitmapDrawable(bmp);
				pprl.setBackgroundDrawable(bmpdraw);
				Toast.makeText(getApplicationContext(),
						"Your Display has been Optimized due to less Memory",
						Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError e1) {
				opt.inSampleSize = 3;
				try {
					bmp = BitmapFactory.decodeResource(getResources(),
							imageArr[0], opt);
					bmpdraw = new BitmapDrawable(bmp);
					pprl.setBackgroundDrawable(bmpdraw);
					Toast.makeText(getApplicationContext(),
							"Your Display has been Optimized due to less Memory",
							Toast.LENGTH_SHORT).show();
				} catch (OutOfMemoryError e2) {
					opt.inSampleSize = 4;
					try {
						bmp = BitmapFactory.decodeResource(getResources(),
								imageArr[0], opt);
						bmpdraw = new BitmapDrawable(bmp);
						pprl.setBackgroundDrawable(bmpdraw);
						Toast.makeText(getApplicationContext(),
								"Your Display has been Optimized due to less Memory",
								Toast.LENGTH_SHORT).show();
					} catch (OutOfMemoryError e3) {
						Toast.makeText(getApplicationContext(),
								"unsufficient memory please close other running apps!",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}

		// The player must exist before the touch listener and call listener below can run, since
		// they use it without a null check.
		media_player = MediaPlayer.create(this, R.raw.republic);

		media_player.start();

		// Built on the thread running onCreate, so handleMessage runs on the UI thread and may
		// change views; it has to exist before runThread is first called at the end of onCreate.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					// Advances only while playing, 400 ms before the due time. Example: with
					// slideTimecounter 0 the switch fires once the position reaches 20000 - 400 =
					// 19600 ms, showing imageArr[1] and making 40000 the next due time. Because
					// slideTimecounter stops at slideTime.length, counter never passes
					// imageArr.length - 1.
					if ((media_player != null)
							&& media_player.isPlaying()
							&& (counter < imageArr.length)
							&& (slideTimecounter < slideTime.length)
							&& ((slideTime[slideTimecounter] - 400) <= media_player
									.getCurrentPosition())) {
						counter++;
						try {
							pprl.setBackgroundResource(imageArr[counter]);
						} catch (OutOfMemoryError e) {
							opt.inSampleSize = 2;
							try {
								bmp = BitmapFactory.decodeResource(
										getResources(), imageArr[counter], opt);
								bmpdraw = new BitmapDrawable(bmp);
								pprl.setBackgroundDrawable(bmpdraw);
								Toast
										.makeText(
												getApplicationContext(),
												"Your Display has been Optimized due to less Memory",
												Toast.LENGTH_SHORT)
										.show();
							} catch (OutOfMemoryError e1) {
								opt.inSampleSize = 3;
								try {
									bmp = BitmapFactory.decodeResource(
											getResources(), imageArr[counter],
											opt);
									bmpdraw = new BitmapDrawable(bmp);
									pprl.setBackgroundDrawable(bmpdraw);
									Toast
											.makeText(
													getApplicationContext(),
													"Your Display has been Optimized due to less Memory",
													Toast.LENGTH_SHORT).show();
								} catch (OutOfMemoryError e2) {
									opt.inSampleSize = 4;
									try {
										bmp = BitmapFactory.decodeResource(
												getResources(),
												imageArr[counter], opt);
										bmpdraw = new BitmapDrawable(bmp);
										pprl.setBackgroundDrawable(bmpdraw);
										Toast
												.makeText(
														getApplicationContext(),
														"Your Display has been Optimized due to less Memory",
														Toast.LENGTH_SHORT)
												.show();
									} catch (OutOfMemoryError e3) {
										Toast
												.makeText(
														getApplicationContext(),
														"unsufficient memory please close other running apps!",
														Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}

						// Keeps currentCounter in step so a later swipe or pause starts from the
						// image now shown.
						currentCounter = counter;
						slideTimecounter++;

					} else if (media_player != null
							&& !media_player.isPlaying()) {

						if (firstThread != null) {
							mHandler.removeCallbacks(firstThread);
							firstThread = null;
						}
						if (media_player != null && media_player.isPlaying()) {
							media_player.stop();
							media_player.release();
							media_player = null;
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The next poll is scheduled after every message, whichever branch ran and even
				// after an exception, so polling goes on while the player is paused.
				runThread();

			}
		};

		// When the track ends the activity finishes, which exits the process.
		media_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});

		pprl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					// The press position is kept so the release can measure how far the finger
					// moved.
					downXValue = event.getX();
					downYValue = event.getY();
					break;
				}

				case MotionEvent.ACTION_UP: {

					currentX = event.getX();
					currentY = event.getY();

					// value is the horizontal distance only; vertical movement is read but not
					// used. If the finger lifts exactly where it went down, value keeps its old
					// contents, which the reset at the end of each release leaves at 0.
					if (downXValue < currentX) {

						value = currentX - downXValue;
					}
					if (downXValue > currentX) {

						value = downXValue - currentX;
					}

					Log.d("Value: ", "" + value);

					// A short movement is a tap that toggles playback; a longer one is a swipe.
					if (value >= 0 && value <= 50) {
						if (media_player.isPlaying()) {
							media_player.pause();
							Toast.makeText(getApplicationContext(), "PAUSE",
									Toast.LENGTH_SHORT).show();
						} else {
							media_player.start();
							Toast.makeText(getApplicationContext(), "RESUME",
									Toast.LENGTH_SHORT).show();
						}
					} else if (downXValue < currentX && currentCounter > 0) {

						// Swiping right steps back one image and seeks to where it starts.
						// Example: from currentCounter 3 it shows imageArr[2] and seeks to
						// slideTime[1] = 40000 ms, and the next due switch becomes slideTime[2],
						// the start of imageArr[3]; from 1 it shows imageArr[0] and seeks to 0.
						currentCounter = currentCounter - 1;
						counter = currentCounter;

						slideTimecounter = currentCounter;
						try {
							pprl.setBackgroundResource(imageArr[counter]);
						} catch (OutOfMemoryError e) {
							opt.inSampleSize = 2;
							try {
								bmp = BitmapFactory.decodeResource(
										getResources(), imageArr[counter], opt);
								bmpdraw = new BitmapDrawable(bmp);
								pprl.setBackgroundDrawable(bmpdraw);
								Toast
										.makeText(
												getApplicationContext(),
												"Your Display has been Optimized due to less Memory",
												Toast.LENGTH_SHORT)
										.show();
							} catch (OutOfMemoryError e1) {
								opt.inSampleSize = 3;
								try {
									bmp = BitmapFactory.decodeResource(
											getResources(), imageArr[counter],
											opt);
									bmpdraw = new BitmapDrawable(bmp);
									pprl.setBackgroundDrawable(bmpdraw);
									Toast
											.makeText(
													getApplicationContext(),
													"Your Display has been Optimized due to less Memory",
													Toast.LENGTH_SHORT).show();
								} catch (OutOfMemoryError e2) {
									opt.inSampleSize = 4;
									try {
										bmp = BitmapFactory.decodeResource(
												getResources(),
												imageArr[counter], opt);
										bmpdraw = new BitmapDrawable(bmp);
										pprl.setBackgroundDrawable(bmpdraw);
										Toast
												.makeText(
														getApplicationContext(),
														"Your Display has been Optimized due to less Memory",
														Toast.LENGTH_SHORT)
												.show();
									} catch (OutOfMemoryError e3) {
										Toast
												.makeText(
														getApplicationContext(),
														"unsufficient memory please close other running apps!",
														Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}

						if (currentCounter >= 1) {
							media_player
									.seekTo(slideTime[slideTimecounter - 1]);
						} else {
							media_player.seekTo(0);
						}
					}

					else if (downXValue > currentX
							&& currentCounter < imageArr.length - 1) {

						// Swiping left steps forward one image, up to the last, and seeks to its
						// start. Example: from 2 it becomes 3, seeks to slideTime[2] = 100000 ms
						// and shows imageArr[3]; the next due switch is then slideTime[3] =
						// 130000. Here the seek comes before the image load, the reverse of the
						// backward swipe.
						currentCounter = currentCounter + 1;
						counter = currentCounter;
						slideTimecounter = currentCounter;

						if (currentCounter >= 1) {
							media_player
									.seekTo(slideTime[slideTimecounter - 1]);
						} else {
							media_player.seekTo(0);
						}

						try {
							pprl.setBackgroundResource(imageArr[counter]);
						} catch (OutOfMemoryError e) {
							opt.inSampleSize = 2;
							try {
								bmp = BitmapFactory.decodeResource(
										getResources(), imageArr[counter], opt);
								bmpdraw = new BitmapDrawable(bmp);
								pprl.setBackgroundDrawable(bmpdraw);
								Toast
										.makeText(
												getApplicationContext(),
												"Your Display has been Optimized due to less Memory",
												Toast.LENGTH_SHORT)
										.show();
							} catch (OutOfMemoryError e1) {
								opt.inSampleSize = 3;
								try {
									bmp = BitmapFactory.decodeResource(
											getResources(), imageArr[counter],
											opt);
									bmpdraw = new BitmapDrawable(bmp);
									pprl.setBackgroundDrawable(bmpdraw);
									Toast
											.makeText(
													getApplicationContext(),
													"Your Display has been Optimized due to less Memory",
													Toast.LENGTH_SHORT).show();
								} catch (OutOfMemoryError e2) {
									opt.inSampleSize = 4;
									try {
										bmp = BitmapFactory.decodeResource(
												getResources(),
												imageArr[counter], opt);
										bmpdraw = new BitmapDrawable(bmp);
										pprl.setBackgroundDrawable(bmpdraw);
										Toast
												.makeText(
														getApplicationContext(),
														"Your Display has been Optimized due to less Memory",
														Toast.LENGTH_SHORT)
												.show();
									} catch (OutOfMemoryError e3) {
										Toast
												.makeText(
														getApplicationContext(),
														"unsufficient memory please close other running apps!",
														Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}

					}

					// Clears the distance so the next gesture does not reuse it.
					value = 0;
					break;

				}
				}
				// Returning true claims the gesture, which is what makes the release event arrive
				// after the press.
				return true;
			}
		});

		runThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!wl.isHeld()) {
			wl.acquire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wl.isHeld()) {
			wl.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destruction goes through finish so the wake lock is released and the process ends here
		// as well.
		this.finish();
	}

	@Override
	public void finish() {
		// Releasing a lock that is not held, for example after onPause already released it,
		// throws; the exception is only logged.
		try {
			wl.release();
		} catch (Exception e) {
			Log.i("wl Release", "wl not Release");

		}
		// The process is ended instead of calling the framework's finish, so player, listeners and
		// poll threads all stop with it.
		System.exit(0);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		// Stops and frees the player before finish exits the process.
		media_player.stop();
		media_player.release();
		mHandler.removeCallbacks(firstThread);

		this.finish();
	}

	class CallListener extends PhoneStateListener {
		/**
		 * Set by ringing or off-hook and cleared on idle; idle resumes the player only when this
		 * was set and the player is not playing.
		 */
		boolean isOnCall = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing pauses playback. Off-hook pauses it too unless ringing already did, since an
			// outgoing call does not ring.
			if (TelephonyManager.CALL_STATE_RINGING == state) {
				isOnCall = true;
				pausePlayer();
			}
			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				if (!isOnCall) {
					pausePlayer();
				}
				isOnCall = true;

			}
			if (state == TelephonyManager.CALL_STATE_IDLE) {

				if (isOnCall) {
					if (!media_player.isPlaying()) {
						resumePlayer();
					}
				}
				isOnCall = false;
			}
		}
	}

	void pausePlayer() {
		// pauseslideTime is the time left until the next slide. Example: with currentCounter 1 at
		// position 35000 ms it is 40000 - 35000 = 5000. The guard skips it on the last image,
		// which has no further entry; the value is only logged and later cleared by resumePlayer.
		if (currentCounter < slideTime.length) {
			pauseslideTime = slideTime[currentCounter]
					- media_player.getCurrentPosition();
			Log.i("pauseslideTime", pauseslideTime + "="
					+ slideTime[currentCounter] + "+"
					+ media_player.getCurrentPosition());
		}
		mHandler.removeCallbacks(firstThread);
		media_player.pause();
		Log.i("mediaplayer after pause", "" + media_player.getCurrentPosition());
		Toast.makeText(getApplicationContext(), "PAUSE", Toast.LENGTH_SHORT)
				.show();
	}

	// Wakes the handler every 50 ms so the slideshow can follow the audio position.
	public void runThread() {
		try {
			// Each call starts one new short-lived thread on the class lock; the loop continues
			// only because handleMessage calls runThread again, giving a single chain of threads
			// one after another.
			synchronized (getClass()) {
				firstThread = new Thread(new Runnable() {

					public void run() {
						try {
							// An interrupted sleep is ignored and the message is still sent.
							Thread.sleep(50);
						} catch (Exception e) {
						}

						imageChangeCounter++;
						mHandler.sendEmptyMessage(0);
					}
				});
				firstThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts playback where it stopped; the next poll then sees isPlaying and slide timing
	 * carries on from the current position.
	 */
	void resumePlayer() {

		media_player.start();

		Log.i("mp at start", "" + media_player.getCurrentPosition());
		if (currentCounter < slideTime.length) {

		}
		Log.i("pauseslideTime", "" + pauseslideTime);
		pauseslideTime = 0;
		Toast.makeText(getApplicationContext(), "RESUME", Toast.LENGTH_SHORT)
				.show();
	}
}
