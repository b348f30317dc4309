// Stand-in for the exchange-rate service SettingsActivity asks (an exchangeratesapi-style `latest` endpoint).
// GET /rates/latest?base=XXX answers {"base": "XXX", "date": today, "rates": {code: units per 1 XXX}},
// computed for the asked base from rates.json, which holds each currency per 1 unit of one reference currency.
// Without base the reference currency is the base; an unknown base answers 400 with an error, as the service does.
'use strict';
const path = require('path');
const fs = require('fs');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'rates.json'), 'utf8'));

exports.handle = (url, res) => {
  if (url.pathname.replace(/\/+$/, '') !== '/rates/latest') {
    throw Object.assign(new Error('no such rates endpoint: ' + url.pathname), { status: 404 });
  }
  const base = (url.searchParams.get('base') || data.reference).toUpperCase();
  const perBase = data.perReference[base];
  if (!perBase) {
    res.writeHead(400, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify({ error: "Base '" + base + "' is not supported." }));
    return;
  }
  const rates = {};
  for (const [code, perRef] of Object.entries(data.perReference)) {
    rates[code] = Number((perRef / perBase).toPrecision(6));
  }
  res.writeHead(200, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify({ base, date: new Date().toISOString().slice(0, 10), rates }));
};
