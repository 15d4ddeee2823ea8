/*
 * A TextView that shows an animated waiting message. setStart launches a background thread that
 * makes the view visible, appends " ." to the message once a second, and hides the view once flag
 * goes false. Every view change is posted to a Handler created with the view, so it runs on the
 * thread that built it. setStop clears flag, interrupts the sleep and blocks until the thread has
 * finished.
 */
package com.dalravex.assistance.commom.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ProgressDialog extends AppCompatTextView{
    private InlineThread mThread ;
    private volatile StringBuilder mMsg ;
    private volatile boolean flag=false ;
    private int index = 0;
    private Handler mhandler = new Handler();

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setStart(String value){
        mMsg = new StringBuilder(value);
        // If the animation is already running, the new message is swapped in and the dot count
        // restarts; no second thread is started.
        if(flag){
            index = 0 ;
        }else{
            // Raised before the thread starts, so a setStop that comes first still ends it.
            flag = true ;
            mThread = new InlineThread();
            mThread.start();// 启动此Thread
        }
    }

    public void setStop(){
        flag = false;
        // join blocks the caller until the loop exits, and the interrupt makes that prompt by
        // cutting the one-second sleep short.
        mThread.interrupt(); //线程中断
        try {
            mThread.join();//等待线程结束
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private class InlineThread extends Thread { // 定义一个线程

        @Override
        public void run() {
            super.run();
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                }
            });
            StringBuilder current = mMsg ;
            int waitingLen = current.length() ;
            // 线程为true是循环将要显示的文字 动画显示
            while (flag) {
                // A message replaced by setStart is measured afresh.
                if (mMsg != current) {
                    current = mMsg ;
                    waitingLen = current.length() ;
                }
                // After four appends the dots are cut back to the original length: "Wait" becomes
                // "Wait .", grows to "Wait . . . .", then returns to "Wait .".
                if (index > 3) {
                    index = 0;
                    current.delete(waitingLen, current.length());
                }
                current.append(" .");
                final String text = current.toString();
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setText(text);
                    }
                });
                index++;
                try {
                    sleep(1000);// 等待
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }
}
