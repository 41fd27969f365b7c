-- Stand-in for the app's chat server: prosody, the XMPP server chat.messenger.example:5222 (STARTTLS required),
-- with XEP-0016 privacy lists. .ci/run makes the certificate and starts it; the web stand-in makes the accounts.
-- Runtime files live in /tmp/time2face-chat: data/, the pid file, the certificate and the tests' trust store.
run_as_root = true
data_path = "/tmp/time2face-chat/data"
pidfile = "/tmp/time2face-chat/prosody.pid"
log = { info = "/tmp/time2face-chat/prosody.log" }
interfaces = { "*" }
c2s_ports = { 5222 }

modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "posix", "privacy_lists" }
modules_disabled = { "s2s" }

authentication = "internal_plain"
c2s_require_encryption = true
certificates = "/tmp/time2face-chat" -- chat.messenger.example.crt and .key, self-signed

VirtualHost "chat.messenger.example"
