// Stands in for the Easemob SDK's MediaConfig; not the real SDK.
package com.easemob.chat;

final class MediaConfig {
}
