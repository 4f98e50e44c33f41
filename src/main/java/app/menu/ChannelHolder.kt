package app.menu

/** The holder a [ChannelCallback] is told about. */
class ChannelHolder
