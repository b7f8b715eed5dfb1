/*
 * Maps a flat RecyclerView position onto sections that each hold an optional header, some content
 * rows and an optional footer. Subclasses supply the counts and the create and bind methods.
 * rebuild walks the sections once to fill four parallel arrays indexed by position, and the view
 * type, header, footer and bind lookups all read from those arrays. The tables are rebuilt when
 * the adapter is attached, on a full data change notification, or lazily when still null.
 */
package com.beltetia.client.function.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionedAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overrides only onChanged, so notifyDataSetChanged rebuilds the tables while the item range
     * notifications leave them as they are.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            rebuild();
        }
    }

    /**
     * The four arrays run in parallel, so each position's section, in-section index and header or
     * footer flags sit at the same array index.
     */
    private int[] sectionIndices = null;
    private int[] itemIndices = null;
    private boolean[] headerFlags = null;
    private boolean[] footerFlags = null;
    /**
     * Stays 0 until the first rebuild, so before attachment or a change notification the list
     * shows nothing.
     */
    private int itemCount = 0;

    public SectionedAdapter() {
        super();
        registerAdapterDataObserver(new SectionDataObserver());

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rebuild();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The order is needed: counting sets the array size, and fillPositions writes into the arrays
     * that allocateArrays has just created.
     */
    private void rebuild() {
        itemCount = countItems();
        allocateArrays(itemCount);
        fillPositions();
    }
    private int countItems() {
        int count = 0;
        int sectionCount = getSectionCount();
        for (int s = 0; s < sectionCount; s++) {
            if (hasHeader(s)) count++;
            count += getContentCount(s);
            if (hasFooter(s)) count++;
        }
        return count;
    }

    /**
     * Must visit sections in the same order and with the same counts as countItems, or writes
     * overrun the arrays. For example, two sections with 2 and 3 items, headers and no footers,
     * give a header at 0, content at 1–2, a header at 3 and content at 4–6, for 7 rows.
     */
    private void fillPositions() {
        int position = 0;
        int sectionCount = getSectionCount();
        for (int s = 0; s < sectionCount; s++) {
            if (hasHeader(s)) {
                setPosition(position, true, false, s, 0);    // header
                position++;
            }
            for (int i = 0; i < getContentCount(s); i++) {
                setPosition(position, false, false, s, i);    // content
                position++;
            }
            if (hasFooter(s)) {
                setPosition(position, false, true, s, 0);    // footer
                position++;
            }
        }
    }

    private void allocateArrays(int size) {
        sectionIndices = new int[size];
        itemIndices = new int[size];
        headerFlags = new boolean[size];
        footerFlags = new boolean[size];
    }

    private void setPosition(int position, boolean header, boolean footer, int section, int item) {
        headerFlags[position] = header;
        footerFlags[position] = footer;
        sectionIndices[position] = section;
        itemIndices[position] = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the view type distinguishes the row kind here, so a content view type equal to the
        // header or footer value would create the wrong holder.
        if (isHeaderViewType(viewType))
            return createHeader(parent, viewType);
        else if (isFooterViewType(viewType))
            return createFooter(parent, viewType);
        return createContent(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position beyond the last rebuild's size throws ArrayIndexOutOfBoundsException, so
        // counts must not grow without a full change notification.
        int section = sectionIndices[position];
        int index = itemIndices[position];
        if (isHeader(position))
            bindHeader((H) holder, section);
        else if (isFooter(position))
            bindFooter((F) holder, section);
        else {
            // bindContentAt by default calls bindContent again, so a content row is bound twice
            // unless a subclass overrides bindContentAt.
            bindContent((VH) holder, section, index);
            bindContentAt((VH) holder, section, index, position);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Rebuilds on demand if no table exists yet, for example when a view type is requested
        // before onAttachedToRecyclerView.
        if (sectionIndices == null) rebuild();

        int section = sectionIndices[position];
        int index = itemIndices[position];

        if (isHeader(position)) return getHeaderViewType(section);
        else if (isFooter(position)) return getFooterViewType(section);
        return getContentViewType(section, index);
    }

    /**
     * The defaults are -1 for headers, -2 for footers and -3 for content; overrides must keep the
     * header and footer values in step with isHeaderViewType and isFooterViewType.
     */
    protected int getHeaderViewType(int section) {
        return -1;
    }

    protected int getFooterViewType(int section) {
        return -2;
    }

    protected int getContentViewType(int section, int index) {
        return -3;
    }

    /**
     * Used by SectionSpanSizeLookup as well as by the bind path, and rebuilds lazily like
     * getItemViewType.
     */
    public boolean isHeader(int position) {
        if (headerFlags == null) rebuild();
        return headerFlags[position];
    }

    public boolean isFooter(int position) {
        if (footerFlags == null) rebuild();
        return footerFlags[position];
    }

    protected boolean isHeaderViewType(int viewType) {
        return (viewType == -1);
    }

    protected boolean isFooterViewType(int viewType) {
        return (viewType == -2);
    }

    /**
     * Every section gets a header unless a subclass overrides this, whereas hasFooter must always
     * be supplied.
     */
    protected boolean hasHeader(int section) {
        return true;
    }

    protected void bindContentAt(final VH holder, int section, int position, int overallPosition) {
        bindContent(holder, section, position);
    }

    protected abstract void bindContent(final VH holder, int section, int position);

    protected abstract int getSectionCount();

    protected abstract int getContentCount(int section);


    protected abstract void bindFooter(final F holder, int section);

    protected abstract F createFooter(ViewGroup parent, int viewType);

    protected abstract void bindHeader(final H holder, int section);

    protected abstract boolean hasFooter(int section);

    protected abstract VH createContent(ViewGroup parent, int viewType);

    protected abstract H createHeader(ViewGroup parent, int viewType);

}
