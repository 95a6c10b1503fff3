package us.evladex.dogtranslator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling level display: one vertical line per amplitude, 3 pixels apart, newest on the right.
 */
public class VisualizerView extends View {
	
	private int width;
	private int height;
    private Paint paint = new Paint();
    
    private List<Float> amplitudes; // amplitudes for line lengths
    
    public VisualizerView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3f);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
    	width = w;
    	height = h;
    	// List is created only once the view has a size, so clear and addAmplitude need a layout
    	// pass first.
    	amplitudes = new ArrayList<Float>(width / 3);
    }
    
    public void clear() {
    	amplitudes.clear();
    }
    
    public void addAmplitude(float amplitude)
    {
    	amplitudes.add(amplitude); // add newest to the amplitudes ArrayList
    	
        // Keeps at most width/3 values; at width 300 the 100th add drops the oldest, leaving 99.
        if (amplitudes.size() * 3 >= width) {
        	amplitudes.remove(0); // remove oldest power value
        }
    	
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	int middle = height / 2; // get the middle of the View
    	float curX = 0; // start curX at zero
    	
    	// for each item in the amplitudes ArrayList
    	for (float power : amplitudes)
    	{
    		// Divided by 50, so a peak of 32 767 draws about 655 pixels tall, centred on the
    		// middle.
    		float scaledHeight = power / 50; // scale the power
    		curX += 3; // increase X by 3 pixels
    		// draw a line representing this item in the amplitudes ArrayList
    		canvas.drawLine(curX, middle + scaledHeight / 2, curX,
    				middle - scaledHeight / 2, paint);
    	}
    }

	
}
