/*
 * Shows a short text message in a toast centred on the screen, inflated from the toast_xml layout,
 * through one shared instance. The resource-id overload looks up the string and passes it to the
 * text overload, which does the inflating and showing.
 */
package com.melderen.cidian.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melderen.cidiancn.R;

public class MyToast
{
    
    private static MyToast simpleToast;
    
    private Toast toast;
    
    private MyToast()
    {
    
    }
    
    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static MyToast getInatance()
    {
        if (simpleToast == null)
        {
            simpleToast = new MyToast();
        }
        return simpleToast;
    }
    
    public void ToastMessage(Context activity, String string, int duration)
    {
        try
        {
            // A null or empty message shows nothing.
            if (TextUtils.isEmpty(string))
            {
                return;
            }
            
            View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.toast_xml, null);
            TextView toss = view.findViewById(R.id.text);
            toss.setText(string);
            // A new Toast is built on every call and replaces the field; the toast shown before is
            // not cancelled, so it stays until its own duration ends.
            toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void ToastMessage(Context activity, int id, int duration)
    {
        try
        {
            // Exceptions from the lookup or the show, such as an unknown id, are caught and
            // printed rather than thrown to the caller.
            String text = activity.getResources().getString(id);
            ToastMessage(activity, text, duration);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
}
