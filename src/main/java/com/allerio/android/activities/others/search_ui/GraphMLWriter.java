/*
 * Turns a tree of data items into a GraphML document and saves it under external storage. parse
 * walks the tree recursively, collecting every node's data and one parent-to-child link for each
 * node that has a non-negative parent id. write then builds the XML from those collections and
 * writes it out. write does not walk the tree itself, so parse must be called first or the file
 * has no nodes or edges.
 */
package com.allerio.android.activities.others.search_ui;

import android.os.Environment;

import com.allerio.android.utils.FileIoUtil;
import com.ixnelio.android.net.container.gson.objects.TreeNodeDataItem;
import com.ixnelio.android.net.container.gson.objects.TreeNodeGsonModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GraphMLWriter {
    private final TreeNodeGsonModel<?> mTree;
    private final List<TreeNodeDataItem> mNodes;
    /**
     * Edges are written in this set's iteration order, not tree order, and the e0, e1, ... ids
     * follow that order.
     */
    private final Set<DirectedLink> mLinks;
    private static final char NEW_LINE = '\n';
    private static final String DOUBLE_QUOTE = "\"";


    public GraphMLWriter(final TreeNodeGsonModel<?> root) {
        mTree = root;
        mNodes = new ArrayList<TreeNodeDataItem>();
        mLinks = new HashSet<GraphMLWriter.DirectedLink>();
    }

    /**
     * Builds the document in a fixed order: XML header, key declarations, the graph element, every
     * node in walk order, then every edge with the fixed weight 0.5.
     */
    private String compileFile(){
        final StringBuilder sb = new StringBuilder();


        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append(NEW_LINE);

        sb.append("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">");
        sb.append(NEW_LINE);

        sb.append("<key id=\"weight\" for=\"edge\" attr.name=\"weight\" attr.type=\"float\"/>");
        sb.append(NEW_LINE);

        sb.append("<key id=\"name\" for=\"node\" attr.name=\"name\" attr.type=\"string\"/>");
        sb.append(NEW_LINE);

        sb.append("<key id=\"age\" for=\"node\" attr.name=\"age\" attr.type=\"int\"/>");
        sb.append(NEW_LINE);

        sb.append("<key id=\"lang\" for=\"node\" attr.name=\"lang\" attr.type=\"string\"/>");
        sb.append(NEW_LINE);


        sb.append("<graph id=\"G\" edgedefault=\"directed\">");
        sb.append(NEW_LINE);

        for(final TreeNodeDataItem node : mNodes){
            sb.append(NEW_LINE);
            // The node id is the data item's numeric id, so edge source and target values refer to
            // these same ids.
            sb.append("\t<node id=" + doubleQuote(node.getId()) + ">" );
            sb.append(NEW_LINE);
            // The label is written XML-escaped between quote marks, so the quotes become part of
            // the name value.
            sb.append("\t\t<data key=" + doubleQuote("name") + "> " + doubleQuote(escapeXml(node.getLabel())) + "</data>" );
            sb.append(NEW_LINE);
            sb.append("\t</node>");
        }
        sb.append(NEW_LINE);

        // Gives each edge a unique id by position, for example the third link written gets "e2".
        long counter = 0;
        for(final DirectedLink item : mLinks){
            sb.append(NEW_LINE);
            sb.append("\t<edge id=" + doubleQuote("e" + counter)+ " source=" + doubleQuote(item.getSource()) + " target=" + doubleQuote(item.getTarget()) + ">");
            sb.append(NEW_LINE);
            sb.append("\t\t<data key=\"weight\">0.5</data>");
            sb.append(NEW_LINE);
            sb.append("\t</edge>");
            counter++;
        }

        sb.append("</graph>");
        sb.append(NEW_LINE);

        sb.append("</graphml>");

        return sb.toString();
    }

    public void parse(){
        walk(mTree);
    }

    /**
     * Pre-order recursion: a node is recorded before its children, and the recursion goes as deep
     * as the tree. A negative parent id marks a node with no incoming edge. For example, a root
     * with id 1 and parent -1 and a child with id 2 and parent 1 give nodes 1 and 2 and one edge
     * 1→2.
     */
    public void walk(final TreeNodeGsonModel<? extends TreeNodeDataItem> root){
        if(root != null) {
            if(root.getData().getParentId() >=0){
                mLinks.add(new DirectedLink(root.getData().getParentId(), root.getData().getId()));
            }
            mNodes.add(root.getData());
            for(final TreeNodeGsonModel<?> child : root.getChildren()){
                walk(child);
            }
        }
    }

    /**
     * fileName is relative to the external storage directory, for example "graphs/tree.graphml"
     * becomes <external>/graphs/tree.graphml; mkdirs creates any missing folders on the way.
     */
    public void write(final String fileName){
        final File sdCard = Environment.getExternalStorageDirectory();
        final File file = new File(sdCard, fileName);
        file.getParentFile().mkdirs();
        FileIoUtil.writeToFile(file.toString(), compileFile(), false, false, false );
    }


    private static String doubleQuote(final long val){
        return doubleQuote(String.valueOf(val));
    }

    private static String doubleQuote(final String val ){
        return DOUBLE_QUOTE + val + DOUBLE_QUOTE;
    }

    /**
     * A null label stays null, and string concatenation then writes it as the text "null".
     */
    private static String escapeXml(final String val){
        if(val == null){
            return null;
        }
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again; for example "a<b&c" becomes "a&lt;b&amp;c".
        return val.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * One edge, from a node's parent id (source) to the node's own id (target).
     */
    private static class DirectedLink {
        private final long sourceId;
        private final long targetId;

        public DirectedLink(final long source, final long target){
            this.sourceId = source;
            this.targetId = target;
        }

        public long getSource(){
            return sourceId;
        }

        public long getTarget(){
            return targetId;
        }
    }
}
