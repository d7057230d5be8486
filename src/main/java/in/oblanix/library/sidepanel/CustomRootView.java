package in.oblanix.library.sidepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CustomRootView extends FrameLayout {

    public View.OnKeyListener backKeyListener;

    public CustomRootView(Context context) {
        super(context);
    }

    public CustomRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRootView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
    }

    /**
     * Only the ACTION_UP of BACK goes to backKeyListener, so ACTION_DOWN still reaches the
     * children. If no listener is set, or it returns false, the normal FrameLayout dispatch
     * decides the result.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean handled=false;

        //we are only interested in the ACTION_UP events...
        if(event.getAction()==KeyEvent.ACTION_UP)
        {
            //handle the BACK button
            if((event.getKeyCode()==KeyEvent.KEYCODE_BACK)&&(backKeyListener!=null))
            {
                //pass it onto the listener
                handled=backKeyListener.onKey(this, event.getKeyCode(), event);
            }
        }
        /*
         * If the key has not been handled, then pass the event onto the next handler...
         */
        if((!handled)&&(!super.dispatchKeyEvent(event)))
            return(false);
        else
            return(true);
    }


    /**
     * Passing null removes the listener, and BACK then falls through to normal dispatch.
     */
    public void setOnBackKeyListener(OnKeyListener listener) {
        backKeyListener = listener;
    }



}
