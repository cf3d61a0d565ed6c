/*
 * Turns a raw channel array into the list shown to the user. Channels whose PayType has a parent,
 * such as the MyCard sub-types, are folded into one tree entry per parent, with the children in
 * the order they arrive. Until sel picks a valid child, the tree reports the parent type and has
 * no payable channel. Once a child is selected, getType and getPayChannel forward to that child.
 */
package com.ralsatec.global.third.pay;

import android.content.Context;

import com.ralsatec.global.utils.ContextInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class PayChannelTree extends PayChannel {

    /**
     * The selected child, or null when nothing valid is selected.
     */
    private PayChannel child;
    /**
     * Last position passed to sel; it may be out of range, so readers go through getSelPos.
     */
    private int sel;
    private Context context;
    private List<PayChannel> children;

    private void add(PayChannel paySel) {
        children.add(paySel);
    }

    /**
     * Drops channels whose SDK class is absent or that fail the network check. Example:
     * [GOOGLE_PLAY, MYCARDPOINT, MYCARDINGAME] gives [GOOGLE_PLAY, tree(MY_CARD) holding
     * MYCARDPOINT and MYCARDINGAME]. A null array gives an empty list.
     */
    public static List<PayChannel> genList(PayChannel chs[], Context context) {
        List<PayChannelTree> parents = new ArrayList<>();
        int networkType = ContextInfoUtils.getNetworkType(context);
        List<PayChannel> channels = new ArrayList<>();
        if (chs != null) {
            for (PayChannel ch : chs) {
                if (ch.getType().isSupport() && ch.isValid(networkType)) {
                    boolean isMerged = true;
                    PayType parentType = ch.type.getParent();
                    if (parentType != null) {
                        PayChannelTree targetParent = null;
                        for (PayChannelTree parent : parents) {
                            if (parent.type == parentType) {
                                targetParent = parent;
                                break;
                            }
                        }
                        // The constructor already puts the first child into the new tree, so
                        // isMerged is cleared to keep it from being added twice.
                        if (targetParent == null) {
                            targetParent = new PayChannelTree(ch, context);
                            parents.add(targetParent);
                            channels.add(targetParent);
                            isMerged = false;
                        }
                        if (isMerged) {
                            targetParent.add(ch);
                        }
                    } else {
                        channels.add(ch);
                    }
                }
            }
        }
        return channels;

    }


    /**
     * The first channel must have a parent type; the tree takes that parent as its own type and
     * starts with nothing selected.
     */
    public PayChannelTree(PayChannel first, Context context) {
        super();
        this.type = first.type.getParent();
        this.context = context;

        children = new ArrayList<>(1);
        children.add(first);
        sel = -1;
    }

    /**
     * Returns the titles in the same order as getChildren, so a picked index can go straight to
     * sel.
     */
    public CharSequence[] getChildrenTitle() {
        int size = children.size();
        String[] arr = new String[size];
        for (int i = 0; i < size; ++i) {
            arr[i] = children.get(i).channelName;
        }
        return arr;
    }

    public List<PayChannel> getChildren() {
        return children;
    }

    public int getSelPos() {
        return (sel < 0 || sel >= children.size()) ? -1 : sel;
    }

    /**
     * An out-of-range position clears the child but is still stored; getSelPos then reports -1.
     */
    public void sel(final int pos) {
        child = (pos < 0 || pos >= children.size()) ? null : children.get(pos);
        sel = pos;
    }

    @Override
    public PayType getType() {
        return child == null ? type : child.getType();
    }

    @Override
    public PayChannel getPayChannel() {
        return child == null ? null : child.getPayChannel();
    }
}
