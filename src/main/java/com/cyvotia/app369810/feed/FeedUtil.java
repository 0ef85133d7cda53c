/*
 * Final class with only an empty public constructor and no other members.
 */
package com.cyvotia.app369810.feed;

public final class FeedUtil
{

    public FeedUtil()
    {
    }
    
}
