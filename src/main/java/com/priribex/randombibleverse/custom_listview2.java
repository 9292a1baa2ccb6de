/*
 * Backs the saved-verses list and its search. getView draws each row from three parallel arrays
 * (title, verse, important flag). The three search functions apply the same lowercase regex test
 * to title and verse at each index, so their outputs stay parallel as well.
 */
package com.priribex.randombibleverse;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * List adapter over three parallel arrays; a position indexes title, verse and important together,
 * so they must be equal in length.
 */
public class custom_listview2 extends ArrayAdapter<String> {
    String[] title;
    String[] verse;
    String[] important;
    Activity context;

    public custom_listview2(Activity context, String[] mainTitle, String[] verse, String[] important) {
        // The titles go to the superclass, so the row count equals the title array's length.
        super(context, R.layout.list_custom_view, mainTitle);
        this.context=context;
        this.title=mainTitle;
        this.verse=verse;
        this.important=important;

    }

    @Override
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // Inflates a new row on every call instead of reusing the passed-in view.
        View rowView=inflater.inflate(R.layout.list_custom_view, null,true);
        TextView txtTitle=rowView.findViewById(R.id.title_custom_textview);
        // Adds the underline flag while keeping the text view's existing paint flags.
        txtTitle.setPaintFlags(txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView extratxt = rowView.findViewById(R.id.verse);
        txtTitle.setText(title[position]);

        extratxt.setText(verse[position]);
        // A single field reused across rows, so it holds only the flag of the last row drawn.
        important_flag=important[position];
        if(important_flag.equals("11"))
        {
            System.out.print("Hi There!!");
        }



        return rowView;

    }
String important_flag="00";
    public String[]  maintitle_function(String search)
    {
        ArrayList<String> m1 = new ArrayList<String>();
        for (int i = 0; i < title.length; i++) {

            // The search text is compiled as a regex, so characters like '.' match any character,
            // and an unbalanced '(' throws PatternSyntaxException.
            Pattern p = Pattern.compile(search.toLowerCase().trim());
            Matcher m = p.matcher(title[i].toLowerCase().trim());

            Matcher m2 = p.matcher(verse[i].toLowerCase().trim());
            if (m.find()||m2.find()) {
                m1.add(title[i]);
            }

        }
        String[] m11 = m1.toArray(new String[m1.size()]);
        return m11;
    }
    public String[]  verse_function(String search)
    {
        ArrayList<String> m1 = new ArrayList<String>();
        for (int i = 0; i < title.length; i++) {

            Pattern p = Pattern.compile(search.toLowerCase().trim());
            Matcher m = p.matcher(title[i].toLowerCase().trim());

            Matcher m2 = p.matcher(verse[i].toLowerCase().trim());
            if (m.find()||m2.find()) {
                m1.add(verse[i]);

            }


        }
        String[] m11 = m1.toArray(new String[m1.size()]);
        return m11;
    }
    public String[]  important_function(String search)
    {
        ArrayList<String> m1 = new ArrayList<String>();
        for (int i = 0; i < title.length; i++) {

            Pattern p = Pattern.compile(search.toLowerCase().trim());
            Matcher m = p.matcher(title[i].toLowerCase().trim());

            Matcher m2 = p.matcher(verse[i].toLowerCase().trim());

            if ((m.find())||(m2.find())) {
                // Uses the same match condition as the two functions above, so its results line up
                // index for index with theirs.
                m1.add(important[i]);

            }


        }
        String[] m11 = m1.toArray(new String[m1.size()]);
        return m11;
    }



}
