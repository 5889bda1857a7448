package com.allerio.android.fragments.entity.handlers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Renders the list tags that Html.fromHtml does not handle: each &lt;li&gt; starts a new line,
 * with a bullet in an &lt;ul&gt; and its number in an &lt;ol&gt;, indented by the list depth.
 */
public class ListTagHandler implements Html.TagHandler {
    /** One entry per open list: 0 for a bulleted list, else the next number of a numbered one. */
    private final Deque<Integer> mLists = new ArrayDeque<Integer>();

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            if (opening) {
                // A bulleted list stores 0 and a numbered list starts at 1.
                mLists.push("ul".equalsIgnoreCase(tag) ? 0 : 1);
            } else if (!mLists.isEmpty()) {
                // A closing tag with no open list is ignored, so unbalanced markup does not throw.
                mLists.pop();
                newLine(output);
            }
        } else if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                newLine(output);
                // The first level gets no indent and each deeper level adds four spaces.
                for (int i = 1; i < mLists.size(); i++) {
                    output.append("    ");
                }
                // An item outside any list also gets a bullet.
                if (mLists.isEmpty() || mLists.peek() == 0) {
                    output.append("\u2022 ");
                } else {
                    // The top count is replaced: "1. " is written and 2 is kept for the next item.
                    final int number = mLists.pop();
                    output.append(number + ". ");
                    mLists.push(number + 1);
                }
            }
        }
    }

    /**
     * Adds a break only after text that does not already end in one, so there is no leading break
     * and no blank line.
     */
    private static void newLine(final Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
