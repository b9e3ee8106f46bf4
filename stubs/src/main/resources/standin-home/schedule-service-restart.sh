#!/bin/sh
# Stand-in for the server's service restart script: records the restart it is asked to schedule
# in logs/service-manager.log. Arguments: bin folder, process manager, operation, MM/dd/yyyy_HH:mm:ss.
echo "$(date) $2 $3 scheduled for $4" >> "$1/../logs/service-manager.log"
