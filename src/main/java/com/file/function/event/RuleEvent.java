package com.file.function.event;

/**
 * Posted on the bus when rules or parse lines were updated ("chenage_rule_event",
 * "chenage_parse_event"); the management screens reload on it.
 */
public class RuleEvent {
}
