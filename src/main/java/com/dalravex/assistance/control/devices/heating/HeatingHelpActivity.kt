/*
 * Shows a fixed help page titled "什么是分机号", explaining what an extension number is. The title goes
 * both to the window and to the layout's own title view. The back button uses the TypefaceUtil
 * font and closes the page.
 */
package com.dalravex.assistance.control.devices.heating

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.dalravex.assistance.R
import com.dalravex.assistance.commom.util.TypefaceUtil

class HeatingHelpActivity:AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heating_help)
        title = "什么是分机号"

        val titleTextV = findViewById<TextView>(R.id.titleTextV)
        titleTextV.text = "什么是分机号"

        val backButton = findViewById<View>(R.id.font_back_btn) as TextView
        backButton.visibility = View.VISIBLE
        backButton.typeface = TypefaceUtil.getFontTypeface()
        backButton.setOnClickListener {
            // Finishing only closes this page and returns to whatever screen opened it, with no
            // result sent back.
            finish()
        }
    }
}
