package welsara;

// The kinds of messages the proxies exchange through the sync table (DatabaseConnection.publish; ScheduledRunner reads them).
enum Channel {
   // a punishment broadcast, for staff on the other proxies
   PUBLIC,
   // a silent punishment broadcast (staff with the silent notify permission)
   SILENT,
   // "executor id|executor name|target|reason": a kick for a player who is not on the sending proxy
   LOOKUP,
   // "target|server": the player of a LOOKUP was found and kicked there
   LOOKUP_RESPONSE,
   // a request id: every proxy answers with SYNC_RESPONSE
   SYNC_REQUEST,
   // "request id:server name:address"
   SYNC_RESPONSE
}
