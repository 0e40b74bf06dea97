package com.ss.android.socialbase.downloader.segment;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A byte range of a download, tracked by its start, current, read and end offsets.
 */
public final class Segment{
	private final long startOffset;
	private final AtomicLong currentOffset = new AtomicLong();
	private long endOffset;
	private volatile long readOffset;
	// Segments may be multiplexed and require a reference count
	int holdCount = 0;
	private int index;
	/**
	 * Connection currently reading this segment, if any.
	 */
	volatile Connection2 task;

	/**
	 * Specify the range of the segment
	 *
	 * @param start Start position
	 * @param end End position, or a value below start for an open end
	 */
	public Segment(long start, long end)
	{
		startOffset = start;
		currentOffset.set(start);
		readOffset = start;

		// An end below start is stored as -1, an open end. getRemaining then returns -1.
		if (end >= start)
		{
			endOffset = end;
		}
		else
		{
			endOffset = -1;
		}
	}

	// Copies another segment
	public Segment(Segment src)
	{
		startOffset = src.startOffset;
		currentOffset.set(src.currentOffset.get());
		// The read offset restarts at the write offset. task and holdCount are not copied.
		readOffset = currentOffset.get();
		endOffset = src.endOffset;
		this.index = src.index;
	}

	public Segment(JSONObject json)
	{
		startOffset = json.optLong("st");
		// End is set before current. A missing key reads as 0, and setEndOffset ignores values
		// below start other than -1.
		setEndOffset(json.optLong("en"));
		setCurrentOffset(json.optLong("cu"));
		setReadOffset(getCurrentOffset());
	}

	/**
	 * The byte offset at the current data writing position.
	 */
	public long getCurrentOffset()
	{
		return currentOffset.get();
	}

	public long getDownloadedBytes()
	{
		return currentOffset.get() - startOffset;
	}

	void setIndex(int index)
	{
		this.index = index;
	}

	public void setCurrentOffset(long offset)
	{
		// Offsets before start are ignored.
		if (offset >= startOffset)
		{
			currentOffset.set(offset);
		}
	}

	public long getRemaining()
	{
		// The end is inclusive: start 0, end 99 and read offset 40 give 60 bytes.
		return endOffset >= startOffset ? endOffset - getReadOffset() + 1 : -1;
	}

	/**
	 * Add a byte offset
	 *
	 * @param bytes
	 */
	void addCurrentOffset(long bytes)
	{
		currentOffset.addAndGet(bytes);
	}

	void setHoldCount(int count)
	{
		holdCount = count;
	}

	/**
	 * Start byte offset for segments
	 */
	public long getStartOffset()
	{
		return startOffset;
	}

	/**
	 * Reset the end byte offset for the Block
	 */
	void setEndOffset(long offset)
	{
		if (offset < startOffset)
		{
			String message = "setEndOffset: endOffset = " + offset + ", segment = " + this;
			// -1 passes through as the open-end marker. Other values below start are dropped.
			if (offset == -1)
			{
			}
			else
			{
				return;
			}
		}
		endOffset = offset;
	}

	/**
	 * Sets the read offset; ignored when it is behind the current offset.
	 */
	public void setReadOffset(long offset)
	{
		// The read offset never falls behind the write offset.
		if (offset >= currentOffset.get())
		{
			readOffset = offset;
		}
	}

	public long getReadOffset()
	{
		// A local copy is used because the volatile task may be cleared at any moment. The larger
		// of the two offsets wins.
		final Connection2 task = this.task;
		if (task != null)
		{
			final long lastOffset = task.getLastOffset();
			if (lastOffset > readOffset)
			{
				return lastOffset;
			}
		}
		return readOffset;
	}

	/**
	 * Segment Termination byte offset
	 */
	public long getEndOffset()
	{
		return endOffset;
	}

	/**
	 * Increase segment reference count
	 */
	void acquire()
	{
		++holdCount;
	}

	/**
	 * Index of the segment.
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * Decrease the segment reference count
	 */
	void release()
	{
		--holdCount;
	}

	int getHoldCount()
	{
		return holdCount;
	}

	public JSONObject toJson()
		throws JSONException
	{
		// The read offset and index are not stored. Restoring from JSON sets the read offset to
		// the current offset.
		JSONObject json = new JSONObject();
		json.put("st", getStartOffset());
		json.put("cu", getCurrentOffset());
		json.put("en", getEndOffset());
		return json;
	}

	@Override
	public final String toString()
	{
		return "Segment{" +
			"startOffset=" + startOffset +
			",\t currentOffset=" + currentOffset +
			",\t currentOffsetRead=" + getReadOffset() +
			",\t endOffset=" + endOffset +
			'}';
	}
}
