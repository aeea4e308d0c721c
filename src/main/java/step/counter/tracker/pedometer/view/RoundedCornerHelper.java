/*
 * Clips a view's drawing to a rounded rectangle. updateMask paints a white rounded rectangle into
 * a bitmap the size of the view. draw renders the owner's content into an offscreen layer, then
 * draws the mask with DST_IN so only pixels under the rectangle remain. The owner must be both a
 * View and a ContentDrawer; the mask is rebuilt on onSizeChanged and on any radius change.
 */
package step.counter.tracker.pedometer.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

public class RoundedCornerHelper {
	
	private ContentDrawer owner;
	private float radius;
	
	private Bitmap maskBitmap;
	
	/**
	 * DST_IN keeps destination pixels scaled by the mask's alpha, so corners outside the rounded
	 * rectangle become transparent.
	 */
	private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	
	private final Paint layerPaint = new Paint();
	
	private Paint paint;
	
	public interface ContentDrawer {
		public void drawContent(Canvas canvas);
	}

	public RoundedCornerHelper(ContentDrawer owner) {
		if(!(owner instanceof View)){
			throw new IllegalArgumentException("view is not a View");
		}
		this.owner = owner;
		View view = getView();
		// Clears the will-not-draw flag so the framework calls the view's draw, where masking
		// happens, instead of going straight to its children.
		view.setWillNotDraw(false);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.WHITE);
		// Default radius is 12 density-independent pixels, e.g. 36 px at density 3.
		radius = view.getResources().getDisplayMetrics().density * 12;
	}

	private View getView(){
		return (View) owner;
	}

	private void updateMask(){
		View view = getView();
		// Before layout there is no size, so no mask is made; onSizeChanged calls back once the
		// size is known.
		if(view.getWidth() == 0 || view.getHeight() == 0){
			return;
		}

		if(radius <= 0){
			// Square corners: the old mask is dropped, so draw falls back to unmasked content.
			maskBitmap = null;
			return;
		}

		// The previous mask is recycled before a replacement is allocated for the new size or
		// radius.
		if(maskBitmap != null && !maskBitmap.isRecycled()){
			maskBitmap.recycle();
			maskBitmap = null;
		}

		try{
			maskBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}catch (Throwable e){
			e.printStackTrace();
		}

		// If allocation failed, maskBitmap stays null and draw shows the content without rounding.
		if(maskBitmap == null){
			return;
		}

		Canvas canvas = new Canvas(maskBitmap);
		RectF rect = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
	
	public void draw(Canvas canvas){
		
		if(maskBitmap != null){
			View view = getView();
			// The offscreen layer limits DST_IN to this view's pixels, leaving what is already
			// behind it untouched.
			int saveCount = canvas.saveLayer(0, 0, view.getWidth(), view.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
			
			owner.drawContent(canvas);
			
			// The xfermode is set only for the mask draw and cleared right after, because
			// updateMask uses the same paint to draw the mask shape.
			paint.setXfermode(xfermode);
			canvas.drawBitmap(maskBitmap, 0, 0, paint);
			paint.setXfermode(null);
			canvas.restoreToCount(saveCount);
		}else{
			owner.drawContent(canvas);
		}
	}
	
	public void onSizeChanged(int w, int h, int oldw, int oldh){
		updateMask();
	}
	
	public void setRadius(float radius){
		// An unchanged radius skips the mask rebuild and redraw.
		if(this.radius == radius)return;
		this.radius = radius;
		updateMask();
		getView().invalidate();
	}
	
}
