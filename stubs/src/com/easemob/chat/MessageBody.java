// Stands in for the Easemob SDK's MessageBody; not the real SDK.
package com.easemob.chat;

public abstract class MessageBody {
}
