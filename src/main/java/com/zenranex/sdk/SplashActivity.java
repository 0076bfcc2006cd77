/*
 * Shows a splash image from the app's assets full screen, fades it in and out, then hands control
 * to a subclass through onSplashStop(). onCreate builds a hidden white layout holding a fitted
 * ImageView and starts LoadImage, which decodes the asset on a background thread. Its
 * onPostExecute runs on the UI thread and either starts the fade or, when no bitmap was decoded,
 * calls onSplashStop() at once. onSplashStop() is thus reached from one of two places, never both
 * in one launch.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public abstract class SplashActivity extends Activity {

	private RelativeLayout initLayout;
	public abstract void onSplashStop();
	protected String splashPath = "splash.png";
	private ImageView splashImage;
	
	/**
	 * The platform creates activities through a no-argument constructor, so a concrete subclass
	 * must supply one that passes the asset path here.
	 */
	public SplashActivity(String splash) {
		splashPath = splash;
	}
	
	private void doAnimation() {
		// Timeline: fade-in from 0 to 500 ms, decelerating, then fade-out from 1500 to 2000 ms,
		// accelerating, so the image shows for about 2 s. AnimationSet(false) lets each child keep
		// its own interpolator.
		AlphaAnimation show = new AlphaAnimation(0F, 1F);
		show.setInterpolator(new DecelerateInterpolator()); 
		show.setDuration(500);
		AlphaAnimation hide = new AlphaAnimation(1F, 0F);
		hide.setInterpolator(new AccelerateInterpolator()); 
		hide.setStartOffset(1500);
		hide.setDuration(500);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(show);
		animationSet.addAnimation(hide);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the layout first stops the faded view from reappearing once the
				// animation's alpha no longer applies.
				initLayout.setVisibility(View.INVISIBLE);

				// 闪屏结束，交给子类处理
				onSplashStop();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		initLayout.startAnimation(animationSet);
		initLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN 
				, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initLayout = new RelativeLayout(this);
		initLayout.setBackgroundColor(Color.WHITE);
		initLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams initLayoutParam = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 

		splashImage = new ImageView(this);  
		splashImage.setScaleType(ImageView.ScaleType.FIT_CENTER);   
		RelativeLayout.LayoutParams init_ImageParam = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);   
		
		initLayout.addView(splashImage, init_ImageParam);
		setContentView(initLayout, initLayoutParam);	
		
		new LoadImage().execute(splashPath);
	}

	class LoadImage extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				InputStream is = getAssets().open(params[0]);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				splashImage.setImageBitmap(result);
				doAnimation();
			}else {
				onSplashStop();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}	
}
