/*
 * Plays a looping meditation track in a full-screen view, with a rotating sign, a fading aura and
 * volume buttons, until a countdown runs out or the user leaves. onCreate prepares the window, the
 * ad, a click sound pool, the views and animations, then starts a countdown whose length comes
 * from MainActivity.timerChakraSetTo, and finally creates and starts the player. Leaving through
 * the countdown, the play/stop button or back releases the player via ReleaseMP, cancels Timer and
 * opens MainActivity; the play/stop path also tries to show the interstitial. The static fields
 * keep volume, the countdown, the sound pool and the ad across instances, and each onCreate
 * replaces them.
 */
package com.dev.tibetan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Chakra6 extends Activity {
	
	public static String chakrasDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dev.meditation";
	ImageView iv_s, ivInfo, volMinus, volPlus, ivAnim, title, ivSign, aura;
	public AudioManager audio;
	/**
	 * One value for all instances of this class, kept between visits; the volume buttons move it
	 * one step within 0 to 15 and push it to the music stream.
	 */
	public static int volume=13;
	public MediaPlayer mediaPlayer;
	/**
	 * Static so each way out of the screen can cancel it; a new one replaces it on every onCreate.
	 */
	public static CountDownTimer Timer;
	public Animation rotateSign, rotateIn, rotateOut, enlargeTitle, rotateSpeed, 
	fade;
	/**
	 * Step in the sign's animation cycle, advanced by each ivAnim tap and wrapping from 4 to 1.
	 */
	public int animNumber=1;
	private static InterstitialAd interAd1;
	/**
	 * A pool left by an earlier instance is released in onCreate before this field is replaced.
	 */
	public static SoundPool soundPool;
	public static int soundIDclick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since window features cannot be requested after content is
		// added.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chakra6);
		
		interAd1 = new InterstitialAd(this);
		interAd1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Loading finishes in the background; until then displayInterstitial1 does nothing.
	    interAd1.loadAd(adRequest);	
	    interAd1.setAdListener(new AdListener(){
	    	@Override
            public void onAdLoaded() {
	    	}
	    });
	    
	    if(soundPool != null) soundPool.release();
	    // Allows one playing click stream at a time on the music stream.
	    soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
    	soundIDclick = soundPool.load(this,R.raw.blop,1);
    	
    	ivSign = (ImageView)findViewById(R.id.imageViewSignC2);
		iv_s = (ImageView)findViewById(R.id.imageViewPlayStop1);			
	    ivInfo = (ImageView)findViewById(R.id.imageViewInfo);
	    volMinus = (ImageView)findViewById(R.id.imageViewVolMinus);
	    volPlus = (ImageView)findViewById(R.id.imageViewVolPlus);
	    ivAnim = (ImageView)findViewById(R.id.imageViewAnim);
	    title = (ImageView)findViewById(R.id.imageViewCha6Title);
	    aura = (ImageView)findViewById(R.id.imageViewSign6Aura);
			
		audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);		
		rotateSign = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
	    rotateIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_in);
	    rotateOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_out);
	    enlargeTitle = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.enlarge_title);
	    rotateSpeed = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_speed);
	    fade = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade);
	    aura.startAnimation(fade);
		
		// onTick does nothing; the session ends only in onFinish, after the length read from
		// MainActivity.timerChakraSetTo.
		Timer = new CountDownTimer((long) MainActivity.timerChakraSetTo,1000) {			
			@Override
			public void onTick(long millisUntilFinished){	       
			}
			
			@Override
			public void onFinish() {
				// The player is stopped first; ReleaseMP() then releases it.
				mediaPlayer.stop();
				Timer.cancel();
				ReleaseMP();
				// Resets the shared length to 40,000,000 ms (40 * 1,000,000), about 11.1 hours,
				// before returning to MainActivity.
				MainActivity.timerChakraSetTo = 40*1000000;
				Intent i = new Intent(getApplicationContext(), MainActivity.class);				
				startActivity(i);
				finish();
			}
		};
		Timer.start();
		
		// Stopping ends the whole session; there is no paused state to resume.
		iv_s.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {   
		    	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
		    	 ReleaseMP();
		    	 Timer.cancel();
		    	 Intent i = new Intent(getApplicationContext(), MainActivity.class);									
					startActivity(i);
					// Shows the interstitial only if it has loaded; otherwise the return to
					// MainActivity goes ahead without it.
					displayInterstitial1();
					finish();
			}   				
		});
		
		// One dialog per onCreate, shown again on each info tap; the title feature is requested
		// before its content is set.
		final Dialog dialogInfo6 = new Dialog(this);
		dialogInfo6.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogInfo6.requestWindowFeature(Window.FEATURE_NO_TITLE);       
		dialogInfo6.setContentView(R.layout.info6_layout);
				
		ivInfo.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				 dialogInfo6.show();			 				 
		        }
		});
		
		 volMinus.setOnClickListener(new View.OnClickListener() {
	   			 public void onClick(View v) {
	   				 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
	   				// Never goes below 0; from 1, one tap reaches 0, and further taps keep sending
	   				// 0.
	   				if(volume > 0){
	   					volume--;	   				
	   					}
	   				// With flag 0 the level changes without the system volume panel appearing.
	   				audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);	   								
	           }
	   	    });
	   	    
	     volPlus.setOnClickListener(new View.OnClickListener() {
	   			 public void onClick(View v) {
	   				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
		   			// Never goes above 15; from 14, one tap reaches 15, and further taps keep
		   			// sending 15.
		   			if(volume < 15){
		   				volume++;   				
		   				}
		   			audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);	   								
	           }
	   	    });	   	    
	   	    
	   	    ivAnim.setOnClickListener(new View.OnClickListener() {
	   			 public void onClick(View v) {
	   				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
	   				 // The running animation is cleared first so that the new one starts from its
	   				 // beginning; after rotateSign, the value returns to 1.
	   				 if(animNumber == 1){
		    	    	   ivSign.clearAnimation();
		    	    	   ivSign.startAnimation(rotateIn);    	    	   
		    	    	   animNumber = 2;
		    	       } else if(animNumber == 2){
		    	    	   ivSign.clearAnimation();
		    	    	   ivSign.startAnimation(rotateOut);    	    	   
		    	    	   animNumber = 3;
		    	       }else if(animNumber == 3){
		    	    	   ivSign.clearAnimation();
		    	    	   ivSign.startAnimation(rotateSpeed);    	    	   
		    	    	   animNumber = 4;
		    	       }else if(animNumber == 4){
		    	    	   ivSign.clearAnimation();
		    	    	   ivSign.startAnimation(rotateSign);    	    	   
		    	    	   animNumber = 1;
		    	       }	   				    	   				
	           }
	   	    });   	    
	   	    
	   	    ivSign.startAnimation(enlargeTitle);
	   	    
	   	    mediaPlayer = new MediaPlayer();
	   	    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	   	    mediaPlayer.setLooping(true);
	   	    // Starting this rotation replaces the enlarge animation set on ivSign above, matching
	   	    // animNumber 1.
	   	    ivSign.startAnimation(rotateSign);
	   	    title.startAnimation(enlargeTitle);

	   	    // The three exception types are printed and ignored, so the screen still opens.
	   	    try{
	   	    // The player from create() replaces the one made above, which is released first, so
	   	    // looping is set again on the new one.
	   	    mediaPlayer.release();
	   	    mediaPlayer=MediaPlayer.create(Chakra6.this, R.raw.chakra6);
	   	    mediaPlayer.setLooping(true);
	   	    mediaPlayer.start();
	   	    }catch(IllegalArgumentException e){
	   	    	e.printStackTrace();
	   	    }catch(SecurityException ee){
	   	    	ee.printStackTrace();
	   	    }catch (IllegalStateException eee){
	   	    	eee.printStackTrace();
	   	    }
	   	 // A second start while already playing has no effect on playback.
	   	 mediaPlayer.start();	
	}
	
	/**
	 * Stops the player if it is playing, then releases it; afterwards the field is null, and later
	 * direct use of it fails.
	 */
	public void ReleaseMP(){
		try{
			if(mediaPlayer.isPlaying()){		
				mediaPlayer.stop();
			}
			// The player is reset to idle and then released; an IllegalStateException from any
			// call stops the sequence and leaves the field set.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}catch( IllegalStateException e){}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is still set only when the screen is destroyed without closing, as on
		// rotation; its track and countdown end here, so they cannot run on out of reach.
		if(mediaPlayer != null){
			ReleaseMP();
			Timer.cancel();
		}
	}
	
	public void onBackPressed() {
       // super finishes the activity; cleanup and the return to MainActivity then follow in this
       // call.
       super.onBackPressed();    
       	ReleaseMP();
       	Timer.cancel();   	            
  	        Intent i = new Intent(getApplicationContext(), MainActivity.class);    	        
  	        startActivity(i);
  	        finish();
              
    }
	
	 public static void displayInterstitial1() {
		    // Reads the ad built by the latest onCreate and shows it only when loading is
		    // complete.
		    if (interAd1.isLoaded()) {
		        interAd1.show();
		    }
		}

}
