package com.priribex.randombibleverse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import java.io.InputStreamReader;
import java.util.regex.PatternSyntaxException;

/**
 * Saved verses screen: lists the verses that MainActivity.saveFile wrote to app-private storage,
 * one file a verse named by its reference, and filters them as the search text changes.
 */
public class saved_verses extends AppCompatActivity {
    ListView list;
    custom_listview2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_verses);
        String[] titles = fileList();
        String[] verses = new String[titles.length];
        // Only starred verses are saved, so every row is marked important.
        String[] important = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            verses[i] = readFile(titles[i]);
            important[i] = "1";
        }
        list = findViewById(R.id.list);
        adapter = new custom_listview2(this, titles, verses, important);
        list.setAdapter(adapter);
        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                try {
                    list.setAdapter(new custom_listview2(saved_verses.this, adapter.maintitle_function(text),
                            adapter.verse_function(text), adapter.important_function(text)));
                } catch (PatternSyntaxException e) {
                    // A pattern that doesn't compile (yet) leaves the list as it was.
                }
            }
        });
    }

    String readFile(String name) {
        StringBuilder text = new StringBuilder();
        try {
            InputStreamReader reader = new InputStreamReader(openFileInput(name));
            char[] buffer = new char[1024];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
