package Xml.Index;

/**
 * Base type of the entries kept in the index.
 */
public abstract class IndexItem
{
}
