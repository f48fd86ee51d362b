/*
 * Generic RecyclerView adapter base. Subclasses supply identity and content checks, binding
 * creation and item binding. submitList applies changes at once when the old or new list is null.
 * Otherwise it runs DiffUtil on a pool thread and applies the result on the main thread, but only
 * if no newer submitList or replaceItems call came since. updateVersion tracks that.
 */
package com.tools.qrcode.scan.ui.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A generic RecyclerView adapter that uses Data Binding & DiffUtil.
 *
 * @param <T> Type of the items in the list
 * @param <V> The type of the ViewDataBinding
 */
public abstract class DataBoundListAdapter<T, V extends ViewDataBinding>
        extends RecyclerView.Adapter<DataBoundViewHolder<V>> {
    /**
     * Null means no list is set, and getItemCount then returns 0.
     */
    @Nullable
    protected List<T> items;

    protected abstract boolean isSameItem(T oldItem, T newItem);

    /**
     * DiffUtil calls this only for pairs that isSameItem has already matched.
     */
    protected abstract boolean hasSameContents(T oldItem, T newItem);

    @Nullable
    public T getItem(int position) {
        // Returns null when no list is set or the position is past the end, such as position 5 in
        // a 5-item list.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    public int getItemPosition(T item) {
        if (items != null) {
            // indexOf uses equals, so with duplicates the first match wins; returns -1 when the
            // item is absent or no list is set.
            return items.indexOf(item);
        }
        return -1;
    }


    @NonNull
    protected abstract V createBinding(ViewGroup parent);

    protected abstract void bindItem(V binding, T item);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(DataBoundViewHolder<V> holder, int position) {
        bindItem(holder.binding, items.get(position));
        // Forces the binding to run now, so the view is measured with the new data rather than
        // waiting for the next frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public final DataBoundViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        V binding = createBinding(parent);
        return new DataBoundViewHolder<>(binding);
    }

    /**
     * Raised by every submitList and replaceItems; a diff result is applied only if the version it
     * captured still matches.
     */
    private int updateVersion = 0;

    @SuppressLint("StaticFieldLeak")
    @MainThread
    public void submitList(final List<T> items) {
        // Raised before every branch, so a diff already running is dropped even when this call
        // clears the list.
        updateVersion++;
        if (this.items == null) {
            if (items == null) {
                return;
            }
            this.items = items;
            // The first list is shown with a full refresh because there is nothing to diff
            // against.
            notifyDataSetChanged();
        } else if (items == null) {
            // The size is read before clearing so the removed range covers all old rows.
            int count = this.items.size();
            this.items = null;
            notifyItemRangeRemoved(0, count);
        } else {
            // Captured lists for the background diff; this.items stays the old list until
            // onPostExecute.
            final List<T> oldItems = this.items;
            final List<T> newItems = items;
            final int version = updateVersion;
            // A thread-pool executor lets diffs run in parallel and finish out of order, which is
            // why the version check below is needed.
            new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                @Override
                protected DiffUtil.DiffResult doInBackground(Void... voids) {
                    return DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return oldItems.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newItems.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            final T oldItem = oldItems.get(oldItemPosition);
                            final T newItem = newItems.get(newItemPosition);
                            return isSameItem(oldItem, newItem);
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition,
                                                          int newItemPosition) {
                            final T oldItem = oldItems.get(oldItemPosition);
                            final T newItem = newItems.get(newItemPosition);
                            return hasSameContents(oldItem, newItem);
                        }
                    });
                }

                @Override
                protected void onPostExecute(DiffUtil.DiffResult diffResult) {
                    // For example, if submits 3 and 4 overlap and diff 3 finishes last, its
                    // version 3 does not equal 4 and it is dropped.
                    if (version != updateVersion) {
                        // ignore update
                        return;
                    }
                    // The list is swapped before dispatching, so the row callbacks see the new
                    // sizes.
                    DataBoundListAdapter.this.items = newItems;
                    diffResult.dispatchUpdatesTo(DataBoundListAdapter.this);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void replaceItems(List<T> items) {
        // Bumping the version invalidates any pending diff, as submitList does.
        updateVersion++;
        // Assigned with no null check or diff; null gives a count of 0 after the full refresh.
        this.items = items;
        notifyDataSetChanged();
    }
}
