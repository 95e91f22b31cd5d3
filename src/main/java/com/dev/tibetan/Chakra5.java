/*
 * Runs a full-screen session that loops one meditation track and animates a sign image, then
 * returns to MainActivity when a countdown ends or the user leaves. onCreate sets things up in a
 * fixed order: the window, the interstitial ad, the click sound pool, the views and animations,
 * the countdown, the button handlers and finally the looping player. The countdown end, the
 * play/stop button and the back key each release the player through ReleaseMP, cancel Timer and
 * start MainActivity. onDestroy repeats the release and cancel while the player is still held.
 * volume, Timer, soundPool and the ad are static, so they outlive one instance and are replaced on
 * each onCreate.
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

public class Chakra5 extends Activity {
	
	public static String chakrasDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dev.meditation";
	ImageView iv_s, ivInfo, volMinus, volPlus, ivAnim, title, ivSign, aura;
	public AudioManager audio;
	/**
	 * Shared by every instance of this class and kept between visits; it starts at 13 only when
	 * the class first loads and is never read back from the device's current level.
	 */
	public static int volume=13;
	public MediaPlayer mediaPlayer;
	/**
	 * Static so any exit path can cancel the running countdown; each onCreate replaces it with a
	 * new one.
	 */
	public static CountDownTimer Timer;
	public Animation rotateSign, rotateIn, rotateOut, enlargeTitle, rotateSpeed, 
	fade;
	/**
	 * Picks the animation the next ivAnim tap starts: 1 rotateIn, 2 rotateOut, 3 rotateSpeed, 4
	 * rotateSign, then back to 1.
	 */
	public int animNumber=1;
	private static InterstitialAd interAd1;
	/**
	 * Static click-sound pool; onCreate releases any pool a previous instance left before it
	 * builds a new one.
	 */
	public static SoundPool soundPool;
	public static int soundIDclick;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes come before setContentView, because requestFeature throws once
		// content has been set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chakra5);
		
		interAd1 = new InterstitialAd(this);
		interAd1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // The ad loads in the background; displayInterstitial1 shows it only after loading has
	    // finished.
	    interAd1.loadAd(adRequest);	
	    interAd1.setAdListener(new AdListener(){
	    	@Override
            public void onAdLoaded() {
	    	}
	    });
	    
	    if(soundPool != null) soundPool.release();
	    // Plays at most one stream at a time on the music stream.
	    soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
    	soundIDclick = soundPool.load(this,R.raw.blop,1);
		
		ivSign = (ImageView)findViewById(R.id.imageViewSignC3);
		iv_s = (ImageView)findViewById(R.id.imageViewPlayStop1);			
	    ivInfo = (ImageView)findViewById(R.id.imageViewInfo);
	    volMinus = (ImageView)findViewById(R.id.imageViewVolMinus);
	    volPlus = (ImageView)findViewById(R.id.imageViewVolPlus);
	    ivAnim = (ImageView)findViewById(R.id.imageViewAnim);
	    title = (ImageView)findViewById(R.id.imageViewCha5Title);
	    aura = (ImageView)findViewById(R.id.imageViewSign5Aura);
			
		audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);		
		rotateSign = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
	    rotateIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_in);
	    rotateOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_out);
	    enlargeTitle = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.enlarge_title);
	    rotateSpeed = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_speed);
	    fade = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade);
	    aura.startAnimation(fade);
		
		// Counts down the length held in MainActivity.timerChakraSetTo with 1,000 ms ticks; onTick
		// is empty, so only onFinish acts.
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
				// Puts the shared length back to 40 * 1,000,000 = 40,000,000 ms, about 11.1 hours,
				// for the next countdown that reads it.
				MainActivity.timerChakraSetTo = 40*1000000;
				Intent i = new Intent(getApplicationContext(), MainActivity.class);				
				startActivity(i);
				finish();
			}
		};
		Timer.start();
		
		// Play/stop ends the session instead of pausing: it releases the track, cancels the
		// countdown and returns to MainActivity.
		iv_s.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {   
		    	 // Plays the click at 0.3 volume on both channels, with priority 0, no loop and
		    	 // normal rate; every button in this screen makes the same call.
		    	 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
		    	 ReleaseMP();
		    	 Timer.cancel();
		    	 Intent i = new Intent(getApplicationContext(), MainActivity.class);									
					startActivity(i);
					finish();
			}   				
		});
		
		// Built once per onCreate and reused by each tap of the info button, with a transparent
		// background and no title bar.
		final Dialog dialogInfo5 = new Dialog(this);
		dialogInfo5.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogInfo5.requestWindowFeature(Window.FEATURE_NO_TITLE);       
		dialogInfo5.setContentView(R.layout.info5_layout);
				
		ivInfo.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				 dialogInfo5.show();			 				 
		        }
		});
		
		 volMinus.setOnClickListener(new View.OnClickListener() {
	   			 public void onClick(View v) {
	   				 soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
	   				// Stops at 0, so repeated taps leave the stream silent instead of going
	   				// negative.
	   				if(volume > 0){
	   					volume--;	   				
	   					}
	   				// Flag 0 sets the level without showing the system volume UI.
	   				audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);	   								
	           }
	   	    });
	   	    
	     volPlus.setOnClickListener(new View.OnClickListener() {
	   			 public void onClick(View v) {
	   				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
		   			// Caps at 15: from the starting 13, two taps reach 15, and later taps keep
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
	   				 // Each tap clears the running animation before it starts the next one, so
	   				 // taps 1 to 4 run rotateIn, rotateOut, rotateSpeed and rotateSign, and the
	   				 // fifth tap starts the cycle over.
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
	   	    // Replaces the enlarge animation just started on ivSign; this rotation is the state
	   	    // that animNumber 1 stands for.
	   	    ivSign.startAnimation(rotateSign);
	   	    title.startAnimation(enlargeTitle);

	   	    // An IllegalArgument, Security or IllegalState exception is only printed, and onCreate
	   	    // carries on.
	   	    try{
	   	    // create() returns a new player, so the one made above is released first and looping
	   	    // is set again on the new one.
	   	    mediaPlayer.release();
	   	    mediaPlayer=MediaPlayer.create(Chakra5.this, R.raw.chakra5);
	   	    mediaPlayer.setLooping(true);
	   	    mediaPlayer.start();
	   	    }catch(IllegalArgumentException e){
	   	    	e.printStackTrace();
	   	    }catch(SecurityException ee){
	   	    	ee.printStackTrace();
	   	    }catch (IllegalStateException eee){
	   	    	eee.printStackTrace();
	   	    }
	   	// Calling start on a player that is already playing leaves it playing, so this repeats the
	   	// start made inside the try.
	   	mediaPlayer.start();	
	}
	
	/**
	 * Stops the player if it is playing, then releases it; the field is then null, so later calls
	 * that use it directly will fail.
	 */
	public void ReleaseMP(){
		try{
			if(mediaPlayer.isPlaying()){		
				mediaPlayer.stop();
			}
			// reset returns the player to idle before release; if any step throws
			// IllegalStateException, the later steps are skipped and the field keeps its value.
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
        // The default handling finishes the activity; the release, the cancel and the start of
        // MainActivity still run in this call.
        super.onBackPressed();    
        	ReleaseMP();
        	Timer.cancel();   	            
   	        Intent i = new Intent(getApplicationContext(), MainActivity.class);    	        
   	        startActivity(i);
   	        finish();
               
     }
	
	 public static void displayInterstitial1() {
		    // Uses the ad from the latest onCreate; if that ad has not finished loading, nothing
		    // is shown.
		    if (interAd1.isLoaded()) {
		        interAd1.show();
		    }
		}

}
