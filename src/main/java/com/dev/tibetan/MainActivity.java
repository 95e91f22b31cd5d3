/*
 * Runs a full-screen screen where tapping one of six icons plays a looping raw audio track, shakes
 * that icon, enlarges its title and fades in its aura, while a seventh icon opens a purchase
 * dialog. The last tapped icon is stored in intCha, which later decides which info dialog the info
 * button shows and which activity the color-healing button opens. A single static MediaPlayer is
 * shared by every handler: each selection releases it through ReleaseMP before a new player is
 * assigned, and ReleaseMP leaves the field null. Interstitial ads are requested in onCreate and
 * shown only through the displayInterstitial methods, some of them when chaCounter sees the icons
 * tapped in order. Back opens a rate, exit and buy dialog instead of leaving the screen.
 */
package com.dev.tibetan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MainActivity extends Activity {

	/**
	 * The seven icons bound in onCreate; ivc1 to ivc6 each select a track, and ivc7 only opens the
	 * buy dialog.
	 */
	ImageView ivc1,ivc2,ivc3,ivc4,ivc5,ivc6,ivc7;
	
	/**
	 * One aura overlay per icon; all start INVISIBLE, and a selection runs the fade animation on
	 * its own aura while hiding the other six.
	 */
	public ImageView aura1,aura2,aura3,aura4,aura5,aura6,aura7;
	/**
	 * One title per icon; all start INVISIBLE, and a selection makes its own title visible with an
	 * enlarge animation.
	 */
	public ImageView cha1Title,cha2Title,cha3Title,cha4Title,cha5Title,cha6Title,cha7Title;
	public static ImageView ivColorHealing,ivInfo;
	/**
	 * Step the static volume field down and up and push it to the music stream.
	 */
	ImageView volMinus,volPlus;
	
	/**
	 * iv_s is bound in onCreate; its handler clears the selection and restarts this activity.
	 */
	ImageView ivAnim,iv_s;
	
	/**
	 * 0 means nothing is selected and 1 to 7 the last tapped icon; the color-healing and info
	 * handlers branch on it. Only the values 0 to 7 are ever assigned in this class.
	 */
	public int intCha = 0;
	/**
	 * Tracks an in-order run of taps: icon N advances it only when it equals N-1 (icon 1 only from
	 * 0). Example: taps 1, 2, 3 give 1, 2, 3, and the third also shows ad 1; a tap on 5 next
	 * leaves it at 3, since icon 5 needs 4. Being an instance field, it returns to 0 whenever the
	 * activity is created again.
	 */
	public int chaCounter=0;
	
	/**
	 * Obtained in onCreate; the volume buttons set the music stream through it.
	 */
	public AudioManager audio;
	
	/**
	 * Static, so one player is shared across instances of this activity. It is null after
	 * ReleaseMP until the next assignment, and ReleaseMP calls isPlaying on it with no null check,
	 * so a player must be assigned before each ReleaseMP call.
	 */
	public static MediaPlayer mediaPlayerM;
	
	public int animNumber = 1;
	
	public static double timerChakraSetTo = 40000000;
	/**
	 * Plays the short click sound on every button; soundIDclick is the id that load returned for
	 * it.
	 */
	public static SoundPool soundPool;
	public static int soundIDclick;


	
	/**
	 * Static volume index starting at 13. It is never read back from the AudioManager, so the
	 * first tap steps from 13 whatever the device level is; being static, it keeps its value when
	 * the activity is recreated.
	 */
	public static int volume=13;

	/**
	 * Loaded in onCreate; enlargeTitle1 to enlargeTitle7 are separate objects from one resource,
	 * so each title runs its own instance.
	 */
	public static Animation fadeIn,fadeOut,rotateSign,rotateIn,rotateOut,enlarge,enlargeTitle,enlargeTitle1,enlargeTitle2,enlargeTitle3,enlargeTitle4,
	enlargeTitle5,enlarge2,enlarge3,enlarge4,fade,enlargeTitle6,enlargeTitle7,vibrate;
	
	
	
	/**
	 * interAd1 to interAd7 each get an ad unit id in onCreate; the displayInterstitial methods
	 * read them.
	 */
	private static InterstitialAd interAd,interAd1,interAd2,interAd3,interAd4,interAd5,interAd6,interAd7;


	/**
	 * Builds all state once per instance: ads, view bindings, animations, the click sound, every
	 * click listener, a fresh idle player and the eight info dialogs.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, or the framework throws; the
        // fullscreen flag above hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        
    	// Each interstitial is tied to this activity and given its own ad unit id; loading starts
    	// further down.
    	interAd1 = new InterstitialAd(this);
    	interAd1.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_1");
    	
    	interAd2 = new InterstitialAd(this);
    	interAd2.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2");
    	
    	interAd3 = new InterstitialAd(this);
    	interAd3.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_3");
    	
    	interAd4 = new InterstitialAd(this);
    	interAd4.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_4");
    	
    	interAd5 = new InterstitialAd(this);
    	interAd5.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_5");
    	
    	interAd6 = new InterstitialAd(this);
    	interAd6.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_6");
    	
    	interAd7 = new InterstitialAd(this);
    	interAd7.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_7");
    			
    	// One AdRequest is reused to load interAd1 to interAd6. Loading runs in the background,
    	// and isLoaded in the displayInterstitial methods reports whether it has finished.
    	AdRequest adRequest = new AdRequest.Builder().build();
    	interAd1.loadAd(adRequest);
    	// The listener takes no action when an ad arrives, so ads appear only when a
    	// displayInterstitial method finds them loaded.
    	interAd1.setAdListener(new AdListener(){
    		@Override
    		public void onAdLoaded() {

    		}
    	});
    	
    	interAd2.loadAd(adRequest);
    	interAd2.setAdListener(new AdListener(){
    		@Override
    		public void onAdLoaded() {

    		}
    	});
    	
    	interAd3.loadAd(adRequest);
    	interAd3.setAdListener(new AdListener(){
    		@Override
    		public void onAdLoaded() {

    		}
    	});
    	
    	interAd4.loadAd(adRequest);
    	interAd4.setAdListener(new AdListener(){
    		@Override
    		public void onAdLoaded() {

    		}
    	});
    	
    	interAd5.loadAd(adRequest);
    	interAd5.setAdListener(new AdListener(){
    		@Override
    		public void onAdLoaded() {

    		}
    	});
    	
    	interAd6.loadAd(adRequest);
    	interAd6.setAdListener(new AdListener(){
    		@Override
    		public void onAdLoaded() {

    		}
    	});
    	
    	ivc1 = (ImageView) findViewById(R.id.imageView1);
    	ivc2 = (ImageView) findViewById(R.id.imageView2);
    	ivc3 = (ImageView) findViewById(R.id.imageView3);
    	ivc4 = (ImageView) findViewById(R.id.imageView4);
    	ivc5 = (ImageView) findViewById(R.id.imageView5);
    	ivc6 = (ImageView) findViewById(R.id.imageView6);
    	ivc7 = (ImageView) findViewById(R.id.imageView7);
    	
    	
    	// Auras are hidden from the start, so nothing is drawn over the icons until a selection
    	// runs a fade.
    	aura1 = (ImageView) findViewById(R.id.imageViewRedAura);
    	aura1.setVisibility(View.INVISIBLE);
    	aura2 = (ImageView) findViewById(R.id.imageViewOrangeAura);
    	aura2.setVisibility(View.INVISIBLE);
    	aura3 = (ImageView) findViewById(R.id.imageViewYelloAura);
    	aura3.setVisibility(View.INVISIBLE);
    	aura4 = (ImageView) findViewById(R.id.imageViewGreenAura);
    	aura4.setVisibility(View.INVISIBLE);
    	aura5 = (ImageView) findViewById(R.id.imageViewBlueAura);
    	aura5.setVisibility(View.INVISIBLE);
    	aura6 = (ImageView) findViewById(R.id.imageViewPrpleAura);
    	aura6.setVisibility(View.INVISIBLE);
    	aura7 = (ImageView) findViewById(R.id.imageViewCrownAura);
    	aura7.setVisibility(View.INVISIBLE);
    	
    	
    	iv_s = (ImageView) findViewById(R.id.imageViewPlayStop1);
    	volMinus = (ImageView) findViewById(R.id.imageViewVolMinus);
    	volPlus = (ImageView) findViewById(R.id.imageViewVolPlus);
    	
    	// Titles are hidden the same way until an icon is tapped.
    	cha1Title = (ImageView) findViewById(R.id.imageViewCha1Title);
    	cha1Title.setVisibility(View.INVISIBLE);
    	cha2Title = (ImageView) findViewById(R.id.imageViewCha2Title);
    	cha2Title.setVisibility(View.INVISIBLE);
    	cha3Title = (ImageView) findViewById(R.id.imageViewCha3Title);
    	cha3Title.setVisibility(View.INVISIBLE);
    	cha4Title = (ImageView) findViewById(R.id.imageViewCha4Title);
    	cha4Title.setVisibility(View.INVISIBLE);
    	cha5Title = (ImageView) findViewById(R.id.imageViewCha5Title);
    	cha5Title.setVisibility(View.INVISIBLE);
    	cha6Title = (ImageView) findViewById(R.id.imageViewCha6Title);
    	cha6Title.setVisibility(View.INVISIBLE);
    	cha7Title = (ImageView) findViewById(R.id.imageViewCha7Title);
    	cha7Title.setVisibility(View.INVISIBLE);
    	
    	ivColorHealing = (ImageView) findViewById(R.id.imageViewColorHealing);
    	ivInfo = (ImageView) findViewById(R.id.imageViewInfo);
    	
    	// The volume buttons change STREAM_MUSIC, the same stream the players and the click sound
    	// use.
    	audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	
    
    // fade and vibrate are single objects, reused by every aura and every icon respectively.
    rotateSign = AnimationUtils.loadAnimation(getApplicationContext(),
    R.anim.rotate);
    
    rotateIn = AnimationUtils.loadAnimation(getApplicationContext(),
    R.anim.rotate_in);
    rotateOut = AnimationUtils.loadAnimation(getApplicationContext(),
    R.anim.rotate_out);
    
    // A separate instance for each title, so starting one title's animation never restarts an
    // object that another title is running.
    enlargeTitle = AnimationUtils.loadAnimation(getApplicationContext(),
    R.anim.enlarge_title);
    enlargeTitle1 = AnimationUtils.loadAnimation(getApplicationContext(),
    	    R.anim.enlarge_title);
    enlargeTitle2 = AnimationUtils.loadAnimation(getApplicationContext(),
    	    R.anim.enlarge_title);
    enlargeTitle3 = AnimationUtils.loadAnimation(getApplicationContext(),
    	    R.anim.enlarge_title);
    enlargeTitle4 = AnimationUtils.loadAnimation(getApplicationContext(),
    	    R.anim.enlarge_title);
    enlargeTitle5 = AnimationUtils.loadAnimation(getApplicationContext(),
    	    R.anim.enlarge_title);
    enlargeTitle6 = AnimationUtils.loadAnimation(getApplicationContext(),
    	    R.anim.enlarge_title);
    enlargeTitle7 = AnimationUtils.loadAnimation(getApplicationContext(),
    	    R.anim.enlarge_title);

    
    fade = AnimationUtils.loadAnimation(getApplicationContext(),
    R.anim.fade);
    
    vibrate = AnimationUtils.loadAnimation(getApplicationContext(),
    R.anim.vibrate);
  
    
	 // One stream on the music stream; loading is asynchronous, so a tap that comes before the
	 // load finishes plays no click.
	 soundPool =new SoundPool(1,AudioManager.STREAM_MUSIC,0);
	    soundIDclick = soundPool.load(this,R.raw.blop,1);  

      
      
      
      
      // Branches on intCha: 1 to 6 release the player, open the matching ChakraN activity, show
      // interstitial N if it is loaded and finish this screen; 7 shows the second buy dialog; 0
      // shows the colors info dialog. intCha does not change inside the handler, so exactly one
      // branch runs.
      ivColorHealing.setOnClickListener(new View.OnClickListener() {
                
          @Override
          public void onClick(View arg0) {
            
          	// Both channels at 0.3 volume, priority 0, no loop, normal rate; every button in this
          	// class plays the click with these same arguments.
          	soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f); 	  
          	
          	if(intCha==1)
          	{
          		
          		// The player is released before leaving, so its track stops once this screen is
          		// gone.
          		ReleaseMP(); 
          		
          		Intent intentChakra1 = new Intent(getApplicationContext(),Chakra1.class);
          		startActivity(intentChakra1);
          		// The ad is shown after the new activity has been started and before this one
          		// finishes.
          		displayInterstitial1();
          		finish();
          	}
          	if(intCha==2)
          	{
        
          		ReleaseMP(); 
          		
          		Intent intentChakra2 = new Intent(getApplicationContext(),Chakra2.class);
          		startActivity(intentChakra2);
          		displayInterstitial2();
          		finish();
          	}
          	if(intCha==3)
          	{

          		ReleaseMP(); 
          		Intent intentChakra3 = new Intent(getApplicationContext(),Chakra3.class);
          		startActivity(intentChakra3);
          		displayInterstitial3();
          		finish();
          	}
          	if(intCha==4)
          	{
          		ReleaseMP(); 
          		
          		Intent intentChakra4 = new Intent(getApplicationContext(),Chakra4.class);
          		startActivity(intentChakra4);
          		displayInterstitial4();
          		finish();
          	}
          	if(intCha==5)
          	{
          		
          		ReleaseMP(); 
          		Intent intentChakra5 = new Intent(getApplicationContext(),Chakra5.class);
          		startActivity(intentChakra5);
          		displayInterstitial5();
          		finish();
          	}
          	if(intCha==6)
          	{
          		
          		ReleaseMP(); 
          		Intent intentChakra6 = new Intent(getApplicationContext(),Chakra6.class);
          		startActivity(intentChakra6);
          		displayInterstitial6();
          		finish();
          	}
          	
          	if (intCha == 7) 
	    	  {
	    		  // The dialog has a transparent background and is not cancelable, so Back and
	    		  // outside touches leave it open; only its Cancel button closes it.
	    		  final Dialog dialogBuy2 = new Dialog(MainActivity.this);       
		            dialogBuy2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
		            dialogBuy2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            dialogBuy2.setContentView(R.layout.buy2_dialog);
		            dialogBuy2.setCancelable(false);
		           
		            Button btnBuy2 = (Button) dialogBuy2.findViewById(R.id.buttonBuy2);
		            Button btnCancel2 = (Button) dialogBuy2.findViewById(R.id.buttonCancek2);

		            
		            btnBuy2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

							// Tries the store app's market scheme first; if no app handles it,
							// ActivityNotFoundException falls back to the web store page for the
							// same package. Buy leaves the dialog open.
							try {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.dev.tibetanpro")));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanpro")));
							}
						}
		            	
		            });
		            
		            btnCancel2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

							 dialogBuy2.cancel();
						}
		            	
		            });
		            
		            dialogBuy2.show();
	    	  }
          	
	    	  else if(intCha==0)
	    	  {
	    		  // Unlike the buy dialog, this one keeps the default cancelable setting, and a
	    		  // new one is built on each tap.
	    		  final Dialog dialogColorsInfo = new Dialog(MainActivity.this);       
		            dialogColorsInfo.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
		            dialogColorsInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            dialogColorsInfo.setContentView(R.layout.info_colors_dialog);
		            dialogColorsInfo.show();
	    	  }
 
          }
      });
      
      // Order: record the selection, swap the player, shake this icon while stopping the others,
      // advance the counter, start the chakra1 track, then show title 1 and aura 1.
      ivc1.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View arg0) {
        	intCha = 1;
	          	// The current player is released, and a fresh idle one takes its place.
	          	ReleaseMP();
	          	readyMediaplayer(); 
	          	ivc1.startAnimation(vibrate);
	          	// ivc7 is not cleared; no handler in this class starts an animation on it.
	          	ivc2.clearAnimation();
	          	ivc3.clearAnimation();
	          	ivc4.clearAnimation();
	          	ivc5.clearAnimation();
	          	ivc6.clearAnimation();
	          	
	  			mediaPlayerM.release();
	  			mediaPlayerM = new MediaPlayer();
	  		     mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC);
	  		     mediaPlayerM.setLooping(true);
	  		     
	  		     // Icon 1 starts a run only from 0. Example: after taps 1, 2 the counter is 2;
	  		     // tapping 1 again leaves it at 2, so a tap on 3 next still shows ad 1.
	  		     if(chaCounter==0)
	    	    	  {
	    	    	
	    	    	  chaCounter=1;
	    	    	  }
	  		     
	  			try {
	  			    // MediaPlayer.create returns a new player for the raw resource, replacing
	  			    // the idle instance assigned above, which is released first; looping is set
	  			    // again on the new player. Exceptions from prepare are only logged, and
	  			    // start() still runs afterwards.
	  			    mediaPlayerM.release();
	  			    mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra1);
	  			    mediaPlayerM.setLooping(true);
	  			    mediaPlayerM.prepare();
	  				} catch (IllegalArgumentException e) {
	  				    e.printStackTrace();
	  				} catch (SecurityException e) {
	  				    e.printStackTrace();
	  					} catch (IllegalStateException e) {
	  					    e.printStackTrace();
	  					} catch (IOException e) {
	  					    e.printStackTrace();
	  					}
	  			// start runs outside the try, after any exception has already been printed.
	  			mediaPlayerM.start();

	  			// Hides the other titles, then starts the enlarge animation on title 1 and makes
	  			// it visible; clearAnimation stops any enlarge still running on a title that was
	  			// shown before.
	  			cha2Title.setVisibility(View.INVISIBLE);
	  			cha3Title.setVisibility(View.INVISIBLE);
	  			cha4Title.setVisibility(View.INVISIBLE);
	  			cha5Title.setVisibility(View.INVISIBLE);
	  			cha6Title.setVisibility(View.INVISIBLE);
	  			cha7Title.setVisibility(View.INVISIBLE);
	  			cha1Title.startAnimation(enlargeTitle1);
	  			cha1Title.setVisibility(View.VISIBLE);
	  			cha2Title.clearAnimation();
	  			cha3Title.clearAnimation();
	  			cha4Title.clearAnimation();
	  			cha5Title.clearAnimation();
	  			cha6Title.clearAnimation();
	  			
	  			// aura1's visibility stays as onCreate left it; only the fade runs on it, while
	  			// the other six are hidden.
	  			aura1.startAnimation(fade);
	  			aura2.setVisibility(View.INVISIBLE);
	  			aura3.setVisibility(View.INVISIBLE);
	  			aura4.setVisibility(View.INVISIBLE);
	  			aura5.setVisibility(View.INVISIBLE);
	  			aura6.setVisibility(View.INVISIBLE);
	  			aura7.setVisibility(View.INVISIBLE);
	        }
      });
      
      // Same sequence as icon 1, with track chakra2, title 2, aura 2 and the counter step from 1
      // to 2.
      ivc2.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
            
        	  intCha = 2;
          	ReleaseMP();
          	readyMediaplayer();
          	ivc2.startAnimation(vibrate);
          	ivc1.clearAnimation();
          	ivc3.clearAnimation();
          	ivc4.clearAnimation();
          	ivc5.clearAnimation();
          	ivc6.clearAnimation();  

          	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC);
	  		     mediaPlayerM.setLooping(true);
	  		     
	  		     // Advances only when icon 1 was the last counted step; otherwise the counter
	  		     // stays where it is.
	  		     if(chaCounter==1)
	    	    	  {
	    	    	
	    	    	  chaCounter=2;
	    	    	  }
          	try {
        	    mediaPlayerM.release();
        	    mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra2);
        	    mediaPlayerM.setLooping(true);
        		mediaPlayerM.prepare();
        	} catch (IllegalArgumentException e) {
        	    e.printStackTrace();
        	} catch (SecurityException e) {
        	    e.printStackTrace();
        		} catch (IllegalStateException e) {
        		    e.printStackTrace();
        		} catch (IOException e) {
        		    e.printStackTrace();
        		}
        		mediaPlayerM.start();

        		cha1Title.setVisibility(View.INVISIBLE);
        		cha3Title.setVisibility(View.INVISIBLE);
        		cha4Title.setVisibility(View.INVISIBLE);
        		cha5Title.setVisibility(View.INVISIBLE);
        		cha6Title.setVisibility(View.INVISIBLE);
        		cha7Title.setVisibility(View.INVISIBLE);
        		cha2Title.startAnimation(enlargeTitle2);
        		cha2Title.setVisibility(View.VISIBLE);
        		cha1Title.clearAnimation();
          		cha3Title.clearAnimation();
          	    cha4Title.clearAnimation();
          	    cha5Title.clearAnimation();
          	    cha6Title.clearAnimation();
          	  
          	 aura2.startAnimation(fade);
  			aura1.setVisibility(View.INVISIBLE);
  			aura3.setVisibility(View.INVISIBLE);
  			aura4.setVisibility(View.INVISIBLE);
  			aura5.setVisibility(View.INVISIBLE);
  			aura6.setVisibility(View.INVISIBLE);
  			aura7.setVisibility(View.INVISIBLE);
          	
           
          }
      });
      
      // Same sequence for track chakra3, title 3 and aura 3.
      ivc3.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
            
        	  intCha = 3;
          	ReleaseMP();
          	readyMediaplayer();
          	ivc3.startAnimation(vibrate);
          	ivc2.clearAnimation();
          	ivc1.clearAnimation();
          	ivc4.clearAnimation();
          	ivc5.clearAnimation();
          	ivc6.clearAnimation();  	  			
	  			
          	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC);
	  		     mediaPlayerM.setLooping(true);
	  		     
	  		     // The third in-order step shows the first interstitial, if loaded, before the
	  		     // track starts. Example: 0, then taps 1 and 2 give 2, then tap 3 shows ad 1 and
	  		     // stores 3.
	  		     if(chaCounter==2)
	    	    	  {
	    			  displayInterstitial1();
	    	    	  chaCounter=3;
	    	    	  }
          	try {
        	    mediaPlayerM.release();
        	    mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra3);
        	    mediaPlayerM.setLooping(true);
        		mediaPlayerM.prepare();
        	} catch (IllegalArgumentException e) {
        	    e.printStackTrace();
        	} catch (SecurityException e) {
        	    e.printStackTrace();
        		} catch (IllegalStateException e) {
        		    e.printStackTrace();
        		} catch (IOException e) {
        		    e.printStackTrace();
        		}
        		mediaPlayerM.start();

        		cha1Title.setVisibility(View.INVISIBLE);
        		cha2Title.setVisibility(View.INVISIBLE);
        		cha4Title.setVisibility(View.INVISIBLE);
        		cha5Title.setVisibility(View.INVISIBLE);
        		cha6Title.setVisibility(View.INVISIBLE);
        		cha7Title.setVisibility(View.INVISIBLE);
        	 
        		cha3Title.startAnimation(enlargeTitle3);
        		cha3Title.setVisibility(View.VISIBLE);
        		cha2Title.clearAnimation();
        		cha1Title.clearAnimation();
        	    cha4Title.clearAnimation();
        	    cha5Title.clearAnimation();
        	    cha6Title.clearAnimation(); 
        	    
        	    aura3.startAnimation(fade);
      			aura1.setVisibility(View.INVISIBLE);
      			aura2.setVisibility(View.INVISIBLE);
      			aura4.setVisibility(View.INVISIBLE);
      			aura5.setVisibility(View.INVISIBLE);
      			aura6.setVisibility(View.INVISIBLE);
      			aura7.setVisibility(View.INVISIBLE);
           
          }
      });
      
      // Same sequence for track chakra4, title 4 and aura 4.
      ivc4.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
           
        	  intCha = 4;
          	ReleaseMP();
          	readyMediaplayer();
          	ivc4.startAnimation(vibrate);
          	ivc2.clearAnimation();
          	ivc3.clearAnimation();
          	ivc1.clearAnimation();
          	ivc5.clearAnimation();
          	ivc6.clearAnimation(); 
          	
          	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC);
	  		     mediaPlayerM.setLooping(true);
	  		     
	  		     // The fourth step only advances the counter and shows no ad.
	  		     if(chaCounter==3)
	    	    	  {
	    	    	
	    	    	  chaCounter=4;
	    	    	  }
	  	         
	  			
          	try {
        	    mediaPlayerM.release();
        	    mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra4);
        	    mediaPlayerM.setLooping(true);
        		mediaPlayerM.prepare();
        	} catch (IllegalArgumentException e) {
        	    e.printStackTrace();
        	} catch (SecurityException e) {
        	    e.printStackTrace();
        		} catch (IllegalStateException e) {
        		    e.printStackTrace();
        		} catch (IOException e) {
        		    e.printStackTrace();
        		}
        		mediaPlayerM.start();

        		cha1Title.setVisibility(View.INVISIBLE);
        		cha2Title.setVisibility(View.INVISIBLE);
        		cha3Title.setVisibility(View.INVISIBLE);
        		cha5Title.setVisibility(View.INVISIBLE);
        		cha6Title.setVisibility(View.INVISIBLE);
        		cha7Title.setVisibility(View.INVISIBLE);
        		cha4Title.startAnimation(enlargeTitle4);
        		cha4Title.setVisibility(View.VISIBLE);
        		cha2Title.clearAnimation();
        		cha3Title.clearAnimation();
        		cha1Title.clearAnimation();
          	    cha5Title.clearAnimation();
          	    cha6Title.clearAnimation();
          	  
          	  aura4.startAnimation(fade);
        			aura1.setVisibility(View.INVISIBLE);
        			aura2.setVisibility(View.INVISIBLE);
        			aura3.setVisibility(View.INVISIBLE);
        			aura5.setVisibility(View.INVISIBLE);
        			aura6.setVisibility(View.INVISIBLE);
        			aura7.setVisibility(View.INVISIBLE);
           
          }
      });
      
      // Same sequence for track chakra5, title 5 and aura 5.
      ivc5.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
           
        	  intCha = 5;
          	ReleaseMP();
          	readyMediaplayer();
          	ivc5.startAnimation(vibrate);
          	ivc2.clearAnimation();
          	ivc3.clearAnimation();
          	ivc4.clearAnimation();
          	ivc1.clearAnimation();
          	ivc6.clearAnimation(); 	  			
	  			
          	mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC);
			     mediaPlayerM.setLooping(true);
			     
			     // Advances from 4 to 5 only after an unbroken run of taps on icons 1 to 4.
			     if(chaCounter==4)
	    	    	  {
	    	    	
	    	    	  chaCounter=5;
	    	    	  }
          	try {
        	    mediaPlayerM.release();
        	    mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra5);
        	    mediaPlayerM.setLooping(true);
        		mediaPlayerM.prepare();
        	} catch (IllegalArgumentException e) {
        	    e.printStackTrace();
        	} catch (SecurityException e) {
        	    e.printStackTrace();
        		} catch (IllegalStateException e) {
        		    e.printStackTrace();
        		} catch (IOException e) {
        		    e.printStackTrace();
        		}
        		mediaPlayerM.start();

        		cha1Title.setVisibility(View.INVISIBLE);
        		cha2Title.setVisibility(View.INVISIBLE);
        		cha3Title.setVisibility(View.INVISIBLE);
        		cha4Title.setVisibility(View.INVISIBLE);
        		cha6Title.setVisibility(View.INVISIBLE);
        		cha7Title.setVisibility(View.INVISIBLE);
        		cha5Title.startAnimation(enlargeTitle5);
        		cha5Title.setVisibility(View.VISIBLE);
        		cha2Title.clearAnimation();
        		cha3Title.clearAnimation();
        		cha4Title.clearAnimation();
          	    cha1Title.clearAnimation();
          	    cha6Title.clearAnimation();
          	  
          	    aura5.startAnimation(fade);
      			aura1.setVisibility(View.INVISIBLE);
      			aura2.setVisibility(View.INVISIBLE);
      			aura3.setVisibility(View.INVISIBLE);
      			aura4.setVisibility(View.INVISIBLE);
      			aura6.setVisibility(View.INVISIBLE);
      			aura7.setVisibility(View.INVISIBLE);
           
          }
      });
      
      // Same sequence for track chakra6, title 6 and aura 6; this icon closes the run.
      ivc6.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
        	  
        	 
        	  intCha = 6;
          	ReleaseMP();
          	readyMediaplayer();
          	ivc6.startAnimation(vibrate);
          	ivc2.clearAnimation();
	    	ivc3.clearAnimation();
	    	ivc4.clearAnimation();
	    	ivc5.clearAnimation();
	    	ivc1.clearAnimation();  	  			
	  			
	    	 mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC);
		     mediaPlayerM.setLooping(true);
			     
	    	 // Completing the run 1 to 6 shows the second interstitial and wraps the counter to 0,
	    	 // so a new run must begin with icon 1 again. With any other value nothing happens
	    	 // here.
	    	 if(chaCounter==5)
	    	    	  {
	    			 displayInterstitial2();
	    	    	  chaCounter=0;
	    	    	  }
          	try {
        	    mediaPlayerM.release();
        	    mediaPlayerM = MediaPlayer.create(MainActivity.this, R.raw.chakra6);
        	    mediaPlayerM.setLooping(true);
        		mediaPlayerM.prepare();
        	} catch (IllegalArgumentException e) {
        	    e.printStackTrace();
        	} catch (SecurityException e) {
        	    e.printStackTrace();
        		} catch (IllegalStateException e) {
        		    e.printStackTrace();
        		} catch (IOException e) {
        		    e.printStackTrace();
        		}
        		mediaPlayerM.start();

        		cha1Title.setVisibility(View.INVISIBLE);
        		cha2Title.setVisibility(View.INVISIBLE);
        		cha3Title.setVisibility(View.INVISIBLE);
        		cha4Title.setVisibility(View.INVISIBLE);
        		cha5Title.setVisibility(View.INVISIBLE);
        		cha7Title.setVisibility(View.INVISIBLE);
        		cha6Title.startAnimation(enlargeTitle6);
        		cha6Title.setVisibility(View.VISIBLE);
        		cha2Title.clearAnimation();
        		cha3Title.clearAnimation();
        		cha4Title.clearAnimation();
          	    cha5Title.clearAnimation();
          	    cha1Title.clearAnimation();
          	    
          	  aura6.startAnimation(fade);
      			aura1.setVisibility(View.INVISIBLE);
      			aura2.setVisibility(View.INVISIBLE);
      			aura3.setVisibility(View.INVISIBLE);
      			aura4.setVisibility(View.INVISIBLE);
      			aura5.setVisibility(View.INVISIBLE);
      			aura7.setVisibility(View.INVISIBLE);
           
          }
      });
      
      // Sets intCha to 7 but leaves the player, titles and auras alone, so a track already playing
      // keeps going. The value 7 then makes the info button show dialog 7 and the color-healing
      // button show the second buy dialog.
      ivc7.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
            // UNLOCK MEASURE
        	  intCha = 7;
        	  // Built anew on each tap, not cancelable, so only its Cancel button dismisses it.
        	  final Dialog dialogBuy = new Dialog(MainActivity.this);       
	            dialogBuy.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
	            dialogBuy.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            dialogBuy.setContentView(R.layout.buy_dialog);
	            dialogBuy.setCancelable(false);
          
	            Button btnBuy = (Button) dialogBuy.findViewById(R.id.buttonBuyy);
	            Button btnCancel = (Button) dialogBuy.findViewById(R.id.buttonCancekk);
	                    
	            btnBuy.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

						// Same store-app-then-web fallback as the other buy buttons.
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.dev.tibetanpro")));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanpro")));
						}
					}
	            	
	            });
	            
	            btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

						 dialogBuy.cancel();
					}
	            	
	            });
	            
	            dialogBuy.show();
          }
      });
      
      
     
      
       
      // Clears the selection, releases the player and hides every overlay, then starts a new
      // MainActivity and finishes this one. The new instance's onCreate resets intCha and
      // chaCounter to 0, the static volume keeps its value, and mediaPlayerM is already null, so
      // onCreate skips its release.
      iv_s.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
            
   
        	  soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
        	  
        	  intCha = 0;
          	ReleaseMP();
          	
          	// The overlays are hidden here, before the restart, so nothing stays drawn while the
          	// new instance starts.
          	cha1Title.setVisibility(View.INVISIBLE);
  			cha2Title.setVisibility(View.INVISIBLE);
  			cha3Title.setVisibility(View.INVISIBLE);
  			cha4Title.setVisibility(View.INVISIBLE);
  			cha5Title.setVisibility(View.INVISIBLE);
  			cha6Title.setVisibility(View.INVISIBLE);
  			cha7Title.setVisibility(View.INVISIBLE);
  			
  			aura1.setVisibility(View.INVISIBLE);
  			aura2.setVisibility(View.INVISIBLE);
  			aura3.setVisibility(View.INVISIBLE);
  			aura4.setVisibility(View.INVISIBLE);
  			aura5.setVisibility(View.INVISIBLE);
  			aura6.setVisibility(View.INVISIBLE);
  			aura7.setVisibility(View.INVISIBLE);
  			
  			Intent i = new Intent(getApplicationContext(),MainActivity.class);
  			startActivity(i);
  			finish();
          } 
      });
      
      // Decrement clamped at 0; flags 0 means no system volume panel appears. Example: at 0 the
      // value stays 0 and 0 is set again.
      volMinus.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
            
        	  soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
        	  
          	if(volume>0){volume--;}
  		     audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
          	 
          }
      });
      
      // Increment capped at 15, a fixed number rather than a maximum queried from AudioManager.
      // Example: 13 to 14 to 15, and a further tap stays at 15.
      volPlus.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
            
        	  soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
        	  
          	if(volume<15){volume++;}
  		     audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
          	 
          }
      });
      
// SET PLAYER INSTANCE
      // A player left by a screen that was recreated, as on rotation, is released before the field
      // is replaced, so its track cannot keep playing out of reach.
      if (mediaPlayerM != null) mediaPlayerM.release();
      // A fresh idle player on the music stream, so the first ReleaseMP from any handler has an
      // object to stop and release.
      mediaPlayerM = new MediaPlayer();
      mediaPlayerM.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayerM.setLooping(true);
      
      // Eight info dialogs are built once and reused: index 0 is the general one, and 1 to 7 match
      // the icons. They are built before the info listener below, which captures them.
      final Dialog dialogInfo = new Dialog(MainActivity.this);       
      dialogInfo.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
      dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogInfo.setContentView(R.layout.info_m_layout);
      
      final Dialog dialogInfo1 = new Dialog(MainActivity.this);       
      dialogInfo1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
      dialogInfo1.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogInfo1.setContentView(R.layout.info1_layout);
     
      final Dialog dialogInfo2 = new Dialog(MainActivity.this);       
      dialogInfo2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
      dialogInfo2.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogInfo2.setContentView(R.layout.info2_layout);
      
      final Dialog dialogInfo3 = new Dialog(MainActivity.this);       
      dialogInfo3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
      dialogInfo3.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogInfo3.setContentView(R.layout.info3_layout);
      
      final Dialog dialogInfo4 = new Dialog(MainActivity.this);       
      dialogInfo4.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
      dialogInfo4.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogInfo4.setContentView(R.layout.info4_layout);
      
      final Dialog dialogInfo5 = new Dialog(MainActivity.this);       
      dialogInfo5.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
      dialogInfo5.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogInfo5.setContentView(R.layout.info5_layout);
      
      final Dialog dialogInfo6 = new Dialog(MainActivity.this);       
      dialogInfo6.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
      dialogInfo6.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogInfo6.setContentView(R.layout.info6_layout);
      
      final Dialog dialogInfo7 = new Dialog(MainActivity.this);       
      dialogInfo7.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
      dialogInfo7.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialogInfo7.setContentView(R.layout.info7_layout);
      
      // Shows the dialog matching intCha; for each value from 0 to 7 exactly one branch matches.
      ivInfo.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
           
              soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
              
              if(intCha==0)
              {
            	  dialogInfo.show(); 
              }
              
              if(intCha==1)
              {
            	  dialogInfo1.show(); 
              }
              
              if(intCha==2)
              {
            	  dialogInfo2.show(); 
              }
              
              if(intCha==3)
              {
            	  dialogInfo3.show();
              }
              
              if(intCha==4)
              {
            	  dialogInfo4.show();
              }
              
              if(intCha==5)
              {
            	  dialogInfo5.show();
              }
              
              if(intCha==6)
              {
            	  dialogInfo6.show();
              }
              
              if(intCha==7)
              {
            	  dialogInfo7.show();
              }
              
            
          }
      });
}

	/**
	 * Stops the player if it is playing, then resets and releases it and clears the field. An
	 * IllegalStateException from isPlaying on a player in a bad state is swallowed.
	 */
	public void ReleaseMP() {
        // Stop is called only on a playing player, and reset comes before release. If any call
        // throws IllegalStateException, the catch skips the null assignment and the field keeps
        // the old reference.
        try {
            if (mediaPlayerM.isPlaying()) {
            	mediaPlayerM.stop();
            }
            mediaPlayerM.reset();
            mediaPlayerM.release();
            // Any caller that goes on to use the player has to assign a new one after this.
            mediaPlayerM = null;
        } catch (IllegalStateException e) {
        }

    }
	
	/**
	 * Back does not call super, so Back alone never closes this screen; a new non-cancelable rate
	 * dialog is built on each press.
	 */
	@Override
	public void onBackPressed() {
		
		final Dialog dialogRate = new Dialog(MainActivity.this);       
        dialogRate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);     
        dialogRate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRate.setContentView(R.layout.rate_dialog);
        dialogRate.setCancelable(false);
       
        Button btnRate = (Button) dialogRate.findViewById(R.id.buttonRate);
        Button btnExit = (Button) dialogRate.findViewById(R.id.buttonExit);
        Button btnCancel = (Button) dialogRate.findViewById(R.id.buttonCancek);
        Button btnBuy = (Button) dialogRate.findViewById(R.id.buttonBuy);
        
        btnRate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
					
				
					// Opens the store page for this app's own package, falling back to the web
					// page when no app handles the market scheme.
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.dev.tibetan")));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetan")));
					}
				}

			});
        
        // Exit releases the player, shows interstitial 1 if it is loaded, then finishes this
        // activity.
        btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);
				
				ReleaseMP(); 
				displayInterstitial1();
				finish();

			}

		});
        
        // Closes the rate dialog without leaving the screen; the track keeps playing.
        btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

				 dialogRate.cancel();
			}
        	
        });
        
        // Opens the other package's store page; the rate dialog stays open afterwards.
        btnBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1.0f);

				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.dev.tibetanpro")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.dev.tibetanpro")));
				}
			}
        	
        });
        
         dialogRate.show();
	}
	
	/**
	 * Gives the field a fresh idle player. The chakra handlers set its stream and looping, then
	 * release it and replace it through MediaPlayer.create.
	 */
	public void readyMediaplayer() {
     mediaPlayerM = new MediaPlayer();
}

/**
 * Precondition: onCreate must already have run, since before that the static field is null. Called
 * on exit, on launching chakra 1 and at the third in-order tap.
 */
public static void displayInterstitial1() {
	// If Ads are loaded, show Interstitial else show nothing.
	if (interAd1.isLoaded()) {
		interAd1.show();
	}
}

/**
 * Called on launching chakra 2 and when an in-order run reaches icon 6.
 */
public static void displayInterstitial2() {
	// If Ads are loaded, show Interstitial else show nothing.
	if (interAd2.isLoaded()) {
		interAd2.show();
	}
}

/**
 * Called only when the color-healing button launches chakra 3.
 */
public static void displayInterstitial3() {
	// If Ads are loaded, show Interstitial else show nothing.
	if (interAd3.isLoaded()) {
		interAd3.show();
	}
}

/**
 * Called only when the color-healing button launches chakra 4.
 */
public static void displayInterstitial4() {
	// If Ads are loaded, show Interstitial else show nothing.
	if (interAd4.isLoaded()) {
		interAd4.show();
	}
}

/**
 * Called only when the color-healing button launches chakra 5.
 */
public static void displayInterstitial5() {
	// If Ads are loaded, show Interstitial else show nothing.
	if (interAd5.isLoaded()) {
		interAd5.show();
	}
}

/**
 * Called only when the color-healing button launches chakra 6.
 */
public static void displayInterstitial6() {
	// If Ads are loaded, show Interstitial else show nothing.
	if (interAd6.isLoaded()) {
		interAd6.show();
	}
}

/**
 * Same check-then-show pattern; isLoaded stays false until a load for interAd7 has completed.
 */
public static void displayInterstitial7() {
	// If Ads are loaded, show Interstitial else show nothing.
	if (interAd7.isLoaded()) {
		interAd7.show();
	}
}

}
