/*
 * Buffers records in a bounded static queue until flush hands them to TrackerManager; add and
 * flush both lock on the queue, so the two lists always change together. When the queue is full,
 * add moves its oldest record to an overflow list, and flush turns each overflowed record into a
 * MonitorEvent instead of sending the record itself.
 */
package com.bytedance.embedapplog;

import java.util.LinkedList;

public class EventCache
{
    private static final LinkedList<BaseRecord> queue = new LinkedList<BaseRecord>();
    private static final LinkedList<BaseRecord> overflow = new LinkedList<BaseRecord>();

    public static void flush()
    {
        // Both lists are copied and cleared under the lock, so TrackerManager.addEvent runs
        // without holding it, and records added meanwhile wait for the next flush.
        LinkedList<BaseRecord> temp = new LinkedList<BaseRecord>();
        LinkedList<BaseRecord> overflowtemp = new LinkedList<BaseRecord>();
        synchronized ( queue )
        {
            temp.addAll( queue );
            overflowtemp.addAll( overflow );
            queue.clear();
            overflow.clear();
        }
        while ( ! temp.isEmpty() )
        {
            TrackerManager.addEvent( temp.poll() );
        }
        // Dropped records are reported as monitor events instead of being sent themselves
        while ( ! overflowtemp.isEmpty() )
        {
            BaseRecord item = overflowtemp.poll();
            MonitorEvent event = null;
            if (item instanceof MonitorEvent)
            {
                event = (MonitorEvent) item;
            }
            else if (item instanceof EventRecord)
            {
                EventRecord record = (EventRecord) item;
                String name = record.getTag() + record.getLabel();
                event = new MonitorEvent(name, "16", 1);
            }
            else if (item instanceof EventV3)
            {
                EventV3 record = (EventV3) item;
                event = new MonitorEvent(record.getEventName2(), "16", 1);
            }
            TrackerManager.addEvent( event );
        }
    }

    public static void add(BaseRecord record)
    {
        synchronized (queue)
        {
            // Drops start only past 200: at 200 the new record makes 201; at 201 the oldest moves
            // to overflow and the new one keeps the size at 201.
            if ( queue.size() > 200 )
            {
                BaseRecord ele = queue.poll();
                LogConfig.logInfo("drop event in cache", null);
                overflow.add( ele );
            }
            queue.add( record );
        }
    }
}
